/*
 * Screen for company certification. onCreate reads the CorpInfo extra and chooses a read-only
 * presenter when the company is certified or under review, and an upload presenter otherwise.
 * Through ICorpCertificationView the presenter fills the form from CertifyData, or wires photo
 * capture and submit and reads the form back. The camera writes to a file URI kept in photoUri,
 * which survives recreation through the saved state. onActivityResult then passes that URI to the
 * upload presenter and shows a preview.
 */
package cn.obvizo.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.annotation.LayoutRes
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.obvizo.R
import cn.obvizo.library.base.BaseAty
import cn.obvizo.library.bo.CertifyData
import cn.obvizo.library.bo.CorpInfo
import cn.obvizo.util.FileUtils
import cn.obvizo.util.InputWindowUtil

import com.squareup.picasso.Picasso

import java.io.File

class CorpCertificationAty : BaseAty(),ICorpCertificationView {

    companion object {
        val KEY_CORP: String = "KEY_CORP"
        /**
         * onCreate reads the extra back with getSerializableExtra, so CorpInfo must travel as
         * Serializable under KEY_CORP.
         */
        fun obtainCorpCertificationIntent(context: Context, corp: CorpInfo): Intent {
            val intent = Intent(context, CorpCertificationAty::class.java)
            intent.putExtra(KEY_CORP, corp)
            return intent
        }
    }

    /**
     * Fills the form for viewing; the company name comes from corp.shortname, not from
     * certifyData.
     */
    override fun initViewWtihData(certifyData: CertifyData) {
        findViewById<EditText>(R.id.etCorpName).setText(mPresenter.corp.shortname)
        findViewById<EditText>(R.id.etUnionCode).setText(certifyData.creditcode)
        findViewById<EditText>(R.id.etPresenterInLaw).setText(certifyData.legalperson)
        findViewById<EditText>(R.id.etIdCard).setText(certifyData.IDcard)
        Log.e(CorpCertificationAty::class.java.simpleName, "---------------path:${certifyData.license}")
        // Loads the license image resized to d_142 on both sides, showing the demo drawable while
        // loading and if loading fails.
        Picasso.with(this).load(certifyData.license).resizeDimen(cn.obvizo.R.dimen.d_142, cn.obvizo.R.dimen.d_142).placeholder(cn.obvizo.R.drawable.ic_upload_certify_demo)
                .error(cn.obvizo.R.drawable.ic_upload_certify_demo).into(findViewById<ImageView>(R.id.ivPhoto))
    }

    /**
     * Argument order is photo path, company name, credit code, legal person, then ID card.
     */
    override fun collectCommitData(filePath: String?): CertifyData {
        return CertifyData(filePath,
                findViewById<EditText>(R.id.etCorpName).text.toString(),
                findViewById<EditText>(R.id.etUnionCode).text.toString(),
                findViewById<EditText>(R.id.etPresenterInLaw).text.toString(),
                findViewById<EditText>(R.id.etIdCard).text.toString())
    }

    /**
     * Refills the company name, then wires the photo capture and submit buttons.
     */
    override fun initUploadListener() {
        findViewById<EditText>(R.id.etCorpName).setText(mPresenter.corp.shortname)
        findViewById<TextView>(R.id.tvUpload).setOnClickListener {
            InputWindowUtil.setInputMethodHide(this)
            val cameraIntent = Intent()
            try {
                // The camera writes the full image to this file through EXTRA_OUTPUT. If creating
                // the file throws, the trace is printed and the camera does not open.
                val photoFile = FileUtils.createImageFile()
                photoUri = Uri.fromFile(photoFile)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                cameraIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
                startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The cast requires the presenter to be UploadCorpCertificationPresenter.
        findViewById<TextView>(R.id.tvCommitCertify).setOnClickListener {
            (mPresenter as UploadCorpCertificationPresenter).commitCertifyData()
        }
    }

    /**
     * Target URI for the camera photo, stored so that onActivityResult can read it back.
     */
    var photoUri: Uri? = null
    /**
     * Request code that onActivityResult matches against.
     */
    private val REQUEST_IMAGE_CAPTURE = 0xaa
    private val KEY_PHOTO_URI = "KEY_PHOTO_URI"

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The activity can be recreated while the camera is open, so the URI is saved here and
        // restored in onCreate.
        outState.putParcelable(KEY_PHOTO_URI, photoUri)
    }

    override fun setCurrentContentView(@LayoutRes resId: Int) {
        setContentView(resId)
    }

    lateinit var mPresenter: BaseCorpCertificationPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else, so a pending camera result can still find the URI.
        photoUri = savedInstanceState?.getParcelable(KEY_PHOTO_URI)
        setContentView(cn.obvizo.R.layout.activity_corp_certification_aty)
        val corp = intent.getSerializableExtra(KEY_CORP) as CorpInfo
        // A certified or under-review company gets the read-only presenter; otherwise the form is
        // editable and can be submitted.
        if (corp.isCertificationed || corp.isLicensing) {
            mPresenter = ViewCorpCertificationPresenter(corp)
            mPresenter.attach(this)
        } else {
            mPresenter = UploadCorpCertificationPresenter(corp)
            mPresenter.attach(this)
        }
        // Called after attach, so the presenter already has its view.
        mPresenter.initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than cancel is taken as a captured photo.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                (mPresenter as UploadCorpCertificationPresenter).fileUri = photoUri
                // Passes the URI to the upload presenter for the commit and previews the file at
                // d_142.
                Picasso.with(this).load(File(photoUri?.path)).resizeDimen(R.dimen.d_142, R.dimen.d_142).into(findViewById<ImageView>(R.id.ivPhoto))
            }
        }
    }

    override fun onDestroy() {
        // Detaches before super so the presenter drops its reference to this activity.
        mPresenter.detach()
        super.onDestroy()
    }


}
