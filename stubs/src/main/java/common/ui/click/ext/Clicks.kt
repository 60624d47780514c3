// Stand-in for the click-extension module common.ui.click.ext, written for this project: no
// registry serves it. clicks(view) { ... } runs the block on a click of the view, except for a
// repeated tap that the project's click guard (util.ClickGuard) filters out.
package common.ui.click.ext

import android.view.View
import com.jaltavo.perpetualcalendar.util.ClickGuard

fun clicks(view: View, block: () -> Unit) {
    view.setOnClickListener {
        if (!ClickGuard.isFastClick()) {
            block()
        }
    }
}
