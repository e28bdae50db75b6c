/*
 * Feedback screen: back closes it, and submit shows a thank-you toast and closes; the submit
 * handler reads no field.
 */
package voice.changer.biansheng.activty

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import voice.changer.biansheng.R
import voice.changer.biansheng.ad.AdActivity

class FeedbackActivity : AdActivity() {
    override fun getContentViewId(): Int = R.layout.activity_feedback

    override fun init() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.submit).setOnClickListener {
            // LENGTH_LONG keeps the toast visible after the finish() on the next line.
            Toast.makeText(this, "谢谢您的宝贵建议~", Toast.LENGTH_LONG).show()
            finish()
        }
    }
}
