/*
 * Shows a corporation's submitted certification details without editing: attach swaps in the
 * read-only layout, and initView sets the toolbar and then immediately calls
 * requestCertificationInfo. That call shows a waiting dialog, fetches the certification by the
 * corp token, and passes the result to the view; both outcomes close the dialog.
 */
package cn.obvizo.ui.activity

import android.util.Log
import android.widget.Toast
import cn.obvizo.R
import cn.obvizo.library.api.Result
import cn.obvizo.library.api.RxApiClient
import cn.obvizo.library.base.SchedulersTransFormer
import cn.obvizo.library.bo.CertifyData
import cn.obvizo.library.bo.CorpInfo

class ViewCorpCertificationPresenter(corp: CorpInfo) : BaseCorpCertificationPresenter(corp) {
    override fun attach(view: ICorpCertificationView?) {
        super.attach(view)
        mView.setCurrentContentView(R.layout.activity_corp_certification_aty)
    }

    override fun initView() {
        mView.toolbarBuilder
                .showLeft(false)
                .withBack(true)
                .showRight(false)
                .withTitle("企业认证信息")
                .show()

        requestCertificationInfo()
    }

    /**
     * 加载认证信息
     */
    fun requestCertificationInfo() {

        mView.showWaitingDialog(mView.viewContext)
        RxApiClient.getInstance()
                .departmentApi
                .viewCertify(corp.corptoken)
                .compose(SchedulersTransFormer.applyExecutorSchedulers<Result<CertifyData>>())
                .subscribe({
                    mView.dismissOpDialog()
                    // it.data is passed on without a null or code check, so the view must handle
                    // whatever the server returns.
                    val data = it.data
                    mView.initViewWtihData(data)
                }) {
                    mView.dismissOpDialog()
                    // The error's message is only logged; the user sees a generic "加载失败" toast.
                    Log.e(ViewCorpCertificationPresenter::class.java.simpleName, "-----" + it.message)
                    Toast.makeText(mView.viewContext, "加载失败", Toast.LENGTH_SHORT).show()
                }


    }
}
