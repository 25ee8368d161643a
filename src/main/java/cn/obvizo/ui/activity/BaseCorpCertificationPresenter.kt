/*
 * Common base for the corporate certification presenters: it holds the CorpInfo being certified
 * and an optional certifyData, and subclasses set up the attached view in initView.
 */
package cn.obvizo.ui.activity

import cn.obvizo.library.bo.CertifyData
import cn.obvizo.library.bo.CorpInfo

import com.belvolor.mvputils.BasePresenter

abstract class BaseCorpCertificationPresenter(open val corp: CorpInfo) : BasePresenter<ICorpCertificationView>() {

    var certifyData: CertifyData? = null
    abstract fun initView()
}
