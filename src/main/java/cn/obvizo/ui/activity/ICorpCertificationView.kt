/*
 * Contract the certification presenters use to drive the screen: set the layout, wire capture and
 * submit, read the form into CertifyData, or fill the form for viewing.
 */
package cn.obvizo.ui.activity

import android.support.annotation.LayoutRes

import cn.obvizo.library.base.IBaseView
import cn.obvizo.library.bo.CertifyData

interface ICorpCertificationView : IBaseView {

    fun setCurrentContentView(@LayoutRes resId: Int)
    fun initUploadListener()
    fun collectCommitData(filePath:String?): CertifyData
    fun initViewWtihData(certifyData: CertifyData)
}
