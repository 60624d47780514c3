/*
 * Sends each tap on one of six rows of tool_page to the screen that row opens. onViewCreated makes
 * the fragment the click listener of all six rows, and onClick picks the target by the view's id.
 */
package com.jaltavo.perpetualcalendar.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cs.calculate.R
import com.jaltavo.perpetualcalendar.ui.activity.AnswerActivity
import com.jaltavo.perpetualcalendar.ui.activity.ToPhaseOutUI
import com.jaltavo.perpetualcalendar.ui.activity.XwGameActivity
import com.jaltavo.perpetualcalendar.ui.activity.mine.CashOutUI
import com.jaltavo.perpetualcalendar.ui.activity.mine.GoldDetailedUI
import com.jaltavo.perpetualcalendar.ui.activity.mine.SetUI

/**
 * HomeUI's tools tab: the coin counter, and one row for each tool that has no other entry.
 */
class ToolFragment : CoinHomeFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tool_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every id listed here must exist in tool_page, because the !! throws on a missing view.
        intArrayOf(
            R.id.tv_tool_set,
            R.id.tv_tool_gold,
            R.id.tv_tool_cash,
            R.id.tv_tool_phase_out,
            R.id.tv_tool_games,
            R.id.tv_tool_answer
        ).forEach { view.findViewById<View>(it)!!.setOnClickListener(this) }
    }

    override fun onClick(v: View) {
        // A tap that arrives after the fragment has left its activity is ignored.
        val ctx = activity ?: return
        // An id that is not listed falls through, and nothing happens.
        when (v.id) {
            R.id.tv_tool_set -> SetUI.start(ctx)
            R.id.tv_tool_gold -> GoldDetailedUI.start(ctx)
            // type 0: the withdraw screen opened from the home screen
            R.id.tv_tool_cash -> CashOutUI.start(ctx, 0)
            R.id.tv_tool_phase_out -> ToPhaseOutUI.start(ctx)
            R.id.tv_tool_games -> XwGameActivity.start(ctx)
            R.id.tv_tool_answer -> AnswerActivity.launch(ctx)
        }
    }
}
