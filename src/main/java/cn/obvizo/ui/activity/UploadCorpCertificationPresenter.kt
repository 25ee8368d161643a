/*
 * Handles the upload step of corporate certification: attach swaps in the upload layout and
 * initView sets up the toolbar and the view's upload listener. fileUri is expected to be set
 * before commitCertifyData runs. That method pulls the form fields from the view into certifyData,
 * validates them with checkData, and sends one multipart request with the licence image and four
 * text fields. Success posts a CorpCertificationLicensingEvent and shows a dialog that closes the
 * activity, while any failure shows a toast; the waiting dialog is dismissed either way.
 */
package cn.obvizo.ui.activity

import android.app.Activity
import android.net.Uri
import android.widget.Toast
import cn.obvizo.R
import cn.obvizo.app.IBOSConst
import cn.obvizo.library.api.Result
import cn.obvizo.library.api.RxApiClient
import cn.obvizo.library.base.SchedulersTransFormer
import cn.obvizo.library.bo.CorpInfo
import cn.obvizo.library.event.CorpCertificationLicensingEvent
import cn.obvizo.ui.widget.AlertDialog
import cn.obvizo.util.InputWindowUtil
import cn.obvizo.util.Tools
import io.rong.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.regex.Pattern

class UploadCorpCertificationPresenter(corp: CorpInfo) : BaseCorpCertificationPresenter(corp) {
    //    营业执照Uri
    var fileUri: Uri? = null


    override fun attach(view: ICorpCertificationView?) {
        super.attach(view)
        mView.setCurrentContentView(R.layout.activity_corp_upload_certification_aty)
    }

    override fun initView() {
        mView.toolbarBuilder.showLeft(false).withBack(true).showRight(false).withTitle("提交企业认证信息").show()
        mView.initUploadListener()

    }


    fun checkData(): Boolean {

        // Because matches() must cover the whole string, only 15 or 18 characters pass, all digits
        // except the last, which may be a digit or a letter: "12345678901234567X" passes, while
        // "1234567890123456X7" fails.
        val idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])")
        // Checks run in this order and stop at the first failure with its own toast, so the user
        // fixes one field at a time. A null certifyData fails here because the safe call yields
        // null, and isNullOrEmpty treats that as empty.
        if (fileUri == null || certifyData?.license.isNullOrEmpty()) {
            Toast.makeText(mView.viewContext, "请上传营业执照照片", Toast.LENGTH_SHORT).show()
            return false
        }
        if (certifyData?.name.isNullOrEmpty()) {
            Toast.makeText(mView.viewContext, "请填写和营业执照上一致的名称", Toast.LENGTH_SHORT).show()
            return false
        }
        if (certifyData?.creditcode.isNullOrEmpty()) {
            Toast.makeText(mView.viewContext, "请填写和营业执照上一致的信用码", Toast.LENGTH_SHORT).show()
            return false
        }
        if (certifyData?.legalperson.isNullOrEmpty()) {
            Toast.makeText(mView.viewContext, "请填写法人代表姓名", Toast.LENGTH_SHORT).show()
            return false
        }
        if (certifyData?.IDcard.isNullOrEmpty()) {
            Toast.makeText(mView.viewContext, "请填写法人身份证", Toast.LENGTH_SHORT).show()
            return false
        }
        if (!(certifyData?.IDcard.isNullOrEmpty())) {
            // The earlier empty check has already returned, so certifyData and IDcard are non-null
            // when the pattern is applied.
            if (!idNumPattern.matcher(certifyData?.IDcard).matches()) {
                Toast.makeText(mView.viewContext, "法人身份证输入错误", Toast.LENGTH_SHORT).show()
                return false
            }
        }
        return true
    }


    fun commitCertifyData() {
        if (fileUri == null) {
            Toast.makeText(mView.viewContext, "请上传营业执照照片", Toast.LENGTH_SHORT).show()
            return
        }
        // certifyData is rebuilt from the view on every submit, so edits made after a failed
        // attempt are picked up.
        certifyData = mView.collectCommitData(fileUri?.path)
        if (checkData()) {
            mView.showWaitingDialog(mView.viewContext)
            // The cast assumes viewContext is an Activity; the success dialog makes the same
            // assumption.
            InputWindowUtil.setInputMethodHide(mView.viewContext as Activity)
            val imageFile = File(fileUri?.path)
            val requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile)
            // The part name "license" and the file name "license.png" are fixed, whatever format
            // the picked image has.
            val filePart = MultipartBody.Part.createFormData("license", "license.png", requestFile)
            // These `!!` uses rely on checkData having returned true, which happens only when
            // certifyData and all four fields are non-empty.
            val map = mapOf(
                    Pair("IDcard", RequestBody.create(MediaType.parse("form-data"), certifyData!!.IDcard))
                    ,
                    Pair("legalperson", RequestBody.create(MediaType.parse("form-data"), certifyData!!.legalperson))
                    ,
                    Pair("creditcode", RequestBody.create(MediaType.parse("form-data"), certifyData!!.creditcode))
                    ,
                    Pair("name", RequestBody.create(MediaType.parse("form-data"), certifyData!!.name))
            )
            RxApiClient.getInstance().departmentApi.corpCertify(corp.corptoken, map, filePart)
                    .compose(SchedulersTransFormer.applyExecutorSchedulers<Result<*>>())
                    .subscribe({
                        if (it.code == IBOSConst.CODE_SUCCESS) {
                            EventBus.getDefault().post(CorpCertificationLicensingEvent(corp))
                            mView.dismissOpDialog()
                            showCertificationCommitSuccessDialog()
                        } else {
                            // RxJava routes an exception thrown in the success lambda to the error
                            // lambda, so a non-success code ends up as a failure toast showing the
                            // server message.
                            throw Exception(it.message)
                        }
                    }) {
                        // When the error has no message, the fixed "提交失败" text is shown instead.
                        Tools.showFailToast(mView.viewContext, it.message ?: "提交失败")
                        mView.dismissOpDialog()
                    }

        }
    }

    /**
     * Pressing the only button finishes the activity, which ends the certification screen after a
     * successful submit.
     */
    private fun showCertificationCommitSuccessDialog() {
        AlertDialog(mView.viewContext)
                .builder()
                .setTitle("提交成功")
                .setMsg("您的认证信息已提交，我们将在一个工作日内为您审核")
                .setCanceledOnTouchOutside(true)
                .hideNegButton()
                .setPositiveButton("确认") { (mView.viewContext as Activity).finish() }
                .show()

    }


}
