/*
 * Shows a six-step grade scale as a row of bars and a matching row of tip labels. The constructor
 * inflates the layout into this view and caches each bar and label once. setSpeedGrade then
 * colours every bar and sets every label on each call: bars up to and including the given grade
 * take one colour and the rest take #D8D8D8, and only the label of that grade is visible. Since a
 * known grade rewrites all twelve views, the shown state never depends on the grade set before it.
 */
package com.milavia.app.wifi.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.wifi.bjyg.fengniao.R

class SpeedTestResultView : ConstraintLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The layout must be inflated into this view before the lookups below, or findViewById
        // would find no children and every field would stay null.
        inflate(context, R.layout.layout_speed_test_result_view, this)
        // Each child is looked up once and cached, so setSpeedGrade does not search the hierarchy
        // on every call; an id missing from the layout leaves its field null and the safe calls
        // later skip it.
        superLowBar = findViewById(R.id.super_low)
        superLowTips = findViewById(R.id.super_low_tips)
        lowBar = findViewById(R.id.low)
        lowTips = findViewById(R.id.low_tips)
        mediumBar = findViewById(R.id.medium)
        mediumTips = findViewById(R.id.medium_tips)
        highBar = findViewById(R.id.high)
        highTips = findViewById(R.id.high_tips)
        superHighBar = findViewById(R.id.super_high)
        superHighTips = findViewById(R.id.super_high_tips)
        ultraHighBar = findViewById(R.id.ultra_high)
        ultraHighTips = findViewById(R.id.ultra_high_tips)
    }

    /**
     * With no primary constructor, these null initializers run right after the super call and
     * before the constructor body, so the lookups above are not overwritten even though they
     * appear earlier in the file.
     */
    private var superLowBar: View? = null
    private var superLowTips: TextView? = null
    private var lowBar: View? = null
    private var lowTips: TextView? = null
    private var mediumBar: View? = null
    private var mediumTips: TextView? = null
    private var highBar: View? = null
    private var highTips: TextView? = null
    private var superHighBar: View? = null
    private var superHighTips: TextView? = null
    private var ultraHighBar: View? = null
    private var ultraHighTips: TextView? = null

    /**
     * The grade selects how many bars, counted from superLowBar, take the filled colour. For
     * example, "grade_medium" fills the superLow, low and medium bars, greys the high, superHigh
     * and ultraHigh bars, and shows only mediumTips.
     */
    fun setSpeedGrade(grade: String) {

        // Matching is exact and case-sensitive. Any other string, including an empty one, hides
        // this whole view and leaves bars and labels as they were; a known grade shows it again.
        visibility = View.VISIBLE
        // Every branch sets all six bars and all six labels, not only the ones that differ from
        // the grade above or below it.
        when (grade) {
            "grade_ultra_high" -> {
                // Color.parseColor parses the hex string again for each bar on each call; the same
                // two colour strings are repeated in every branch.
                superLowBar?.setBackgroundColor(Color.parseColor("#54D094"))
                lowBar?.setBackgroundColor(Color.parseColor("#54D094"))
                mediumBar?.setBackgroundColor(Color.parseColor("#54D094"))
                highBar?.setBackgroundColor(Color.parseColor("#54D094"))
                superHighBar?.setBackgroundColor(Color.parseColor("#54D094"))
                ultraHighBar?.setBackgroundColor(Color.parseColor("#54D094"))
                // Hidden labels use INVISIBLE rather than GONE, so they keep their space and the
                // row does not shift when a different grade is shown.
                superLowTips?.visibility = View.INVISIBLE
                lowTips?.visibility = View.INVISIBLE
                mediumTips?.visibility = View.INVISIBLE
                highTips?.visibility = View.INVISIBLE
                superHighTips?.visibility = View.INVISIBLE
                ultraHighTips?.visibility = View.VISIBLE
            }

            "grade_super_high" -> {
                superLowBar?.setBackgroundColor(Color.parseColor("#54D094"))
                lowBar?.setBackgroundColor(Color.parseColor("#54D094"))
                mediumBar?.setBackgroundColor(Color.parseColor("#54D094"))
                highBar?.setBackgroundColor(Color.parseColor("#54D094"))
                superHighBar?.setBackgroundColor(Color.parseColor("#54D094"))
                // This branch differs from "grade_ultra_high" only in the top bar and in which
                // label is shown.
                ultraHighBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                superLowTips?.visibility = View.INVISIBLE
                lowTips?.visibility = View.INVISIBLE
                mediumTips?.visibility = View.INVISIBLE
                highTips?.visibility = View.INVISIBLE
                superHighTips?.visibility = View.VISIBLE
                ultraHighTips?.visibility = View.INVISIBLE
            }

            "grade_high" -> {
                superLowBar?.setBackgroundColor(Color.parseColor("#54D094"))
                lowBar?.setBackgroundColor(Color.parseColor("#54D094"))
                mediumBar?.setBackgroundColor(Color.parseColor("#54D094"))
                highBar?.setBackgroundColor(Color.parseColor("#54D094"))
                superHighBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                ultraHighBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                superLowTips?.visibility = View.INVISIBLE
                lowTips?.visibility = View.INVISIBLE
                mediumTips?.visibility = View.INVISIBLE
                highTips?.visibility = View.VISIBLE
                superHighTips?.visibility = View.INVISIBLE
                ultraHighTips?.visibility = View.INVISIBLE
            }

            "grade_medium" -> {
                superLowBar?.setBackgroundColor(Color.parseColor("#54D094"))
                lowBar?.setBackgroundColor(Color.parseColor("#54D094"))
                mediumBar?.setBackgroundColor(Color.parseColor("#54D094"))
                highBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                superHighBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                ultraHighBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                superLowTips?.visibility = View.INVISIBLE
                lowTips?.visibility = View.INVISIBLE
                mediumTips?.visibility = View.VISIBLE
                highTips?.visibility = View.INVISIBLE
                superHighTips?.visibility = View.INVISIBLE
                ultraHighTips?.visibility = View.INVISIBLE
            }

            "grade_low" -> {
                superLowBar?.setBackgroundColor(Color.parseColor("#54D094"))
                lowBar?.setBackgroundColor(Color.parseColor("#54D094"))
                mediumBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                highBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                superHighBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                ultraHighBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                superLowTips?.visibility = View.INVISIBLE
                lowTips?.visibility = View.VISIBLE
                mediumTips?.visibility = View.INVISIBLE
                highTips?.visibility = View.INVISIBLE
                superHighTips?.visibility = View.INVISIBLE
                ultraHighTips?.visibility = View.INVISIBLE
            }

            "grade_super_low" -> {
                // Even the lowest grade fills one bar, so at least one bar always shows the filled
                // colour for a known grade.
                superLowBar?.setBackgroundColor(Color.parseColor("#54D094"))
                lowBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                mediumBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                highBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                superHighBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                ultraHighBar?.setBackgroundColor(Color.parseColor("#D8D8D8"))
                superLowTips?.visibility = View.VISIBLE
                lowTips?.visibility = View.INVISIBLE
                mediumTips?.visibility = View.INVISIBLE
                highTips?.visibility = View.INVISIBLE
                superHighTips?.visibility = View.INVISIBLE
                ultraHighTips?.visibility = View.INVISIBLE
            }

            else -> visibility = View.INVISIBLE
        }

    }
}
