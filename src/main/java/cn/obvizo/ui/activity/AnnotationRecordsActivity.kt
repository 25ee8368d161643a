/*
 * Shows the annotation records layout under a toolbar that has only a back button and the title
 * "批注记录".
 */
package cn.obvizo.ui.activity

import android.os.Bundle

import cn.obvizo.R
import cn.obvizo.library.base.BaseAty

class AnnotationRecordsActivity : BaseAty() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_annotation_records)
        toolbarBuilder.showLeft(false).withBack(true).withTitle("批注记录").showRight(false).show()
    }
}
