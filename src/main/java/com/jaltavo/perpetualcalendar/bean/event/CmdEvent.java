package com.jaltavo.perpetualcalendar.bean.event;

/**
 * Commands posted on the EventBus between screens.
 */
public enum CmdEvent {
    /** The coin balance changed. */
    REFRESH_COIN,
    /** A user logged in. */
    LOGIN,
    /** The quiz stamina changed. */
    REFRESH_POWER,
    /** The weather background colour changed. */
    BG_COLOR,
    /** The weather background image changed. */
    BG_IMG,
    /** A withdrawal went through. */
    IS_SHOWDIALOG,
    /** Show the exchange guide popup once. */
    IS_SHOWPOP,
    /** Show the timed-boot guide popup once. */
    IS_SHOWPOPE,
    UPSTEPSYNCSTEP,
    /** A reward dialog was closed. */
    REWARD_DIALOG_DISMISS
}
