/*
 * Bottom dialog of two button rows built in code: six shape buttons with an icon and a caption,
 * then six round colour dots. Each button takes its id from shapes or colors, and a tap hands the
 * button to onMenuClick and then dismisses, so the caller tells choices apart by view id. The
 * views are built in onCreate, not in the constructor.
 */
package cn.obvizo.ui.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import cn.obvizo.R

/**
 * 批注的画笔菜单：上排选形状，下排选颜色。点任一按钮把按钮交给 onMenuClick（按 id 区分），然后关闭
 */
class DrawingMenuDialog(context: Context, private val onMenuClick: (View) -> Unit) : Dialog(context) {

    /**
     * shapes, shapeIcons and shapeWords are matched by index through row's index, so a new shape
     * needs an entry in all three at the same position.
     */
    private val shapes = intArrayOf(R.id.btnFreedom, R.id.btnRectangle, R.id.btnCircle,
            R.id.btnArrow, R.id.btnEraser, R.id.btnMask)
    private val shapeIcons = intArrayOf(R.drawable.tab_anno_free_selector, R.drawable.tab_anno_rectange_selector,
            R.drawable.tab_anno_circle_selector, R.drawable.tab_anno_arrow_selector,
            R.drawable.tab_anno_eraser_selector, R.drawable.tab_anno_mask_selector)
    private val shapeWords = arrayOf("画笔", "矩形", "椭圆", "箭头", "橡皮擦", "马赛克")

    // Same order as the colour indexes 0 to 5 of DrawingView.setCurrentPaint.
    private val colors = intArrayOf(R.id.colorRed, R.id.colorOrange, R.id.colorPurple,
            R.id.colorBlue, R.id.colorGreen, R.id.colorYellow)
    /**
     * Matched to colors by index, since row passes the same index to the style lambda that picks
     * the dot colour.
     */
    private val colorValues = intArrayOf(Color.RED, Color.rgb(0xFF, 0x98, 0x00), Color.rgb(0x9C, 0x27, 0xB0),
            Color.rgb(0x21, 0x96, 0xF3), Color.rgb(0x4C, 0xAF, 0x50), Color.YELLOW)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before any content is set, hence before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(dp(8), dp(8), dp(8), dp(8))
        root.addView(row(shapes, shapeWords) { index, button -> button.setBackgroundResource(shapeIcons[index]) })
        // No captions are passed here, so the default empty words array leaves the colour dots
        // without text.
        root.addView(row(colors) { index, button ->
            val dot = GradientDrawable()
            dot.shape = GradientDrawable.OVAL
            dot.setColor(colorValues[index])
            button.background = dot
        })
        setContentView(root)
        // window is nullable in Kotlin, so it is only styled when present; full width with bottom
        // gravity pins the menu to the screen bottom.
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Makes one cell per id holding a 32dp button styled by index, plus a caption when words has
     * an entry at that index; getOrNull lets words be shorter than ids without failing.
     */
    private fun row(ids: IntArray, words: Array<String> = arrayOf(), style: (Int, View) -> Unit): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        ids.forEachIndexed { index, id ->
            val cell = LinearLayout(context)
            cell.gravity = Gravity.CENTER
            cell.orientation = LinearLayout.VERTICAL
            cell.minimumHeight = dp(48)
            val button = View(context)
            button.id = id
            style(index, button)
            button.setOnClickListener { v ->
                onMenuClick(v)
                dismiss()
            }
            cell.addView(button, LinearLayout.LayoutParams(dp(32), dp(32)))
            words.getOrNull(index)?.let { word -> cell.addView(TextView(context).apply { text = word }) }
            // Zero width with weight 1 gives each cell an equal share, e.g. six cells each take a
            // sixth of the row.
            row.addView(cell, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        return row
    }

    /**
     * Converts dp to pixels for the current density and truncates the fraction.
     */
    private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
}
