/*
 * Wraps one quiz question: its id, text, level, coin values, a super-level flag, one right and one
 * wrong answer, and a nested list of interpretations. The nesting runs from QuestionResponse to
 * QuestionBean, from there to AnswerBean and InterpretationBean, and from InterpretationBean to
 * ZhushiBean. Every level is a plain holder with getters and setters and no logic, so any
 * reference may be null until it is set.
 */
package com.jaltavo.perpetualcalendar.bean.power;

import java.util.List;

/**
 * A pinyin question.
 */
public class QuestionResponse {

    private QuestionBean question;

    public QuestionBean getQuestion() {
        return question;
    }

    public void setQuestion(QuestionBean question) {
        this.question = question;
    }

    public static class QuestionBean {

        /**
         * id, level and default_coin are strings while min_coin and max_coin are ints; neither
         * kind is converted into the other here.
         */
        private String id;
        private String content;
        private String level;
        private String default_coin;
        /** 0 = normal level */
        private int super_level;
        /**
         * min_coin and max_coin are primitive ints that default to 0 when unset; nothing here
         * checks that min_coin does not exceed max_coin.
         */
        private int min_coin;
        private int max_coin;
        /**
         * The answer is one object holding exactly two choices, not a list, so adding a choice
         * means adding a field.
         */
        private AnswerBean answer;
        /**
         * Interpretations are a list of lists: each InterpretationBean holds its own list of
         * ZhushiBean entries, so reaching one entry takes two null checks and two indexes.
         */
        private List<InterpretationBean> interpretation;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getDefault_coin() {
            return default_coin;
        }

        public void setDefault_coin(String default_coin) {
            this.default_coin = default_coin;
        }

        public int getSuper_level() {
            return super_level;
        }

        public void setSuper_level(int super_level) {
            this.super_level = super_level;
        }

        public int getMin_coin() {
            return min_coin;
        }

        public void setMin_coin(int min_coin) {
            this.min_coin = min_coin;
        }

        public int getMax_coin() {
            return max_coin;
        }

        public void setMax_coin(int max_coin) {
            this.max_coin = max_coin;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        public void setAnswer(AnswerBean answer) {
            this.answer = answer;
        }

        public List<InterpretationBean> getInterpretation() {
            return interpretation;
        }

        public void setInterpretation(List<InterpretationBean> interpretation) {
            this.interpretation = interpretation;
        }

        public static class AnswerBean {

            /** the right answer */
            private String select_r;
            /** the wrong answer */
            private String select_a;

            public String getSelect_r() {
                return select_r;
            }

            public void setSelect_r(String select_r) {
                this.select_r = select_r;
            }

            public String getSelect_a() {
                return select_a;
            }

            public void setSelect_a(String select_a) {
                this.select_a = select_a;
            }
        }

        public static class InterpretationBean {

            private List<ZhushiBean> zhushi;

            public List<ZhushiBean> getZhushi() {
                return zhushi;
            }

            public void setZhushi(List<ZhushiBean> zhushi) {
                this.zhushi = zhushi;
            }

            public static class ZhushiBean {

                /**
                 * Both string fields are stored and returned as set, with no other use in this
                 * class.
                 */
                private String js;
                private String jl;

                public String getJs() {
                    return js;
                }

                public void setJs(String js) {
                    this.js = js;
                }

                public String getJl() {
                    return jl;
                }

                public void setJl(String jl) {
                    this.jl = jl;
                }
            }
        }
    }
}
