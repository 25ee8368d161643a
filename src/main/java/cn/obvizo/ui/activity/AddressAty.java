/*
 * Lets the user choose a region and returns it as a space-separated string. Without the
 * ADDRESS_SUB extra it runs in root mode: it loads the top-level list from a bundled JSON asset on
 * a worker thread, and it also locates the device and reverse-geocodes the position into the root
 * adapter's location row. Choosing an entry starts another instance of this activity with that
 * entry's children as JSON. A leaf chosen in a child instance is saved through IBOSApi.corpUpdate
 * and returned with result code 1002, and each parent puts its own chosen name in front before
 * passing 1002 upward.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.RxLocation;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.Address;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.adapter.AddressAdp;
import cn.obvizo.ui.widget.adapter.AddressRootAdp;
import cn.obvizo.ui.widget.adapter.CommonAdp;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 选择地区
 */
public class AddressAty extends BaseAty implements Handler.Callback {
    /**
     * Extra key that carries the child entries as a JSON string; its presence switches an instance
     * to sub mode.
     */
    private static final String ADDRESS_SUB = "address_sub";
    private static final String ADDRESS_FILE_NAME = "address.json";
    @Bind(R.id.lsvAddress)
    ListView lsvAddress;

    /**
     * Holds an AddressAdp in sub mode or an AddressRootAdp in root mode, chosen once in onCreate;
     * the root-only listeners cast it to AddressRootAdp.
     */
    private CommonAdp<Address> adpAddress = null;
    /**
     * Backing list handed to the adapter through setList and indexed by the item click handler, so
     * its order must match the rows on screen.
     */
    private List<Address> mList = new ArrayList<Address>();
    private String corptoken; // token
    private String sub = ""; // 子级
    /**
     * Name picked in this instance; onActivityResult appends the child's answer to it.
     */
    private String result = ""; // 选择的地址
    private String oldAddress = "";
    private boolean isSub;

    private GeoCoder mGeoCoder;

    public AddressAty() {
    }

    /**
     * 跳转到选择地点界面
     */
    public static Intent getAddressIntent(Context context, CorpInfo corp) {
        // Carries only type and corptoken, so the opened instance has no ADDRESS_SUB and starts in
        // root mode.
        Intent intent = new Intent(context, AddressAty.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "address");
        bundle.putString("corptoken", corp.getCorptoken());
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent getAddressIntentToSelf(Context context, String corpToken,
                                                String oldAddress, Address address) {
        Intent intent = new Intent(context, AddressAty.class);
        // getSub supplies the JSON that the new instance parses in initData; passing address_old
        // along lets each level preselect the earlier choice.
        intent.putExtra(ADDRESS_SUB, address.getSub());
        intent.putExtra("corptoken", corpToken);
        intent.putExtra("address_old", oldAddress);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address);
        ButterKnife.bind(this);

        setTitleCustomer(true, false, "", "地区", "", 0);
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults and isSub stays false, which gives root
        // mode.
        if (ObjectUtil.isNotEmpty(bundle)) {
            oldAddress = bundle.getString("address_old");
            corptoken = bundle.getString("corptoken");
            sub = bundle.getString(ADDRESS_SUB);
            isSub = ObjectUtil.isNotEmpty(sub);
        }
        // The handler must exist before initData starts the worker thread that posts to it.
        handler = new Handler(this);
        if (isSub) {
            adpAddress = new AddressAdp(this);
            lsvAddress.setAdapter(adpAddress);
        } else {
            adpAddress = new AddressRootAdp(this);
            ((AddressRootAdp) adpAddress).setOnLocationClickListener(onLocationClickListener);
            ((AddressRootAdp) adpAddress).setSelectLocationListener(onSelectLocationListener);
            lsvAddress.setAdapter(adpAddress);
            // Location is requested only in root mode, the only mode whose adapter has a location
            // row to fill.
            location();
        }
        lsvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Address address;
                // In root mode row 0 is not backed by mList, so it is ignored and later rows shift
                // by one; for example row 3 reads mList.get(2).
                if (isSub) {
                    address = mList.get(position);
                } else {
                    if (position == 0) {
                        return;
                    }
                    address = mList.get(position - 1);
                }
                // Entries named "请选择" do nothing. In sub mode a leaf (isNext false) is saved
                // directly; any other choice, and every root choice, opens a child instance with
                // request code 1001.
                if (!"请选择".equals(address.getName())) {
                    if (isSub && !address.isNext()) {
                        commitCorpinfo(address);
                    } else {
                        if (isSub || position != 0) {
                            startActivityForResult(getAddressIntentToSelf(AddressAty.this, corptoken,
                                    oldAddress, address), 1001);
                            // Remembered so that onActivityResult can put it in front of the
                            // child's answer.
                            result = address.getName();
                        }

                    }
                }
            }
        });
        initData();

    }

    /**
     * Root-only listener: shows the waiting dialog and runs a fresh location request, which
     * dismisses the dialog on completion or error.
     */
    private View.OnClickListener onLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddressAty.this.showWaitingDialog(AddressAty.this);
            location();
        }
    };

    private View.OnClickListener onSelectLocationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saves the formatted location text as the area; when the adapter has no text yet,
            // nothing happens.
            result = ((AddressRootAdp) adpAddress).getFormatLocationResult();
            if (result != null) {
                AddressAty.this.showWaitingDialog(AddressAty.this);
                Address address = new Address();
                address.setName(result);
                commitCorpinfo(address);
            }
        }
    };


    /**
     * Receives the reverse geocoding started in location(); a null result or any error code is
     * dropped, otherwise the address detail goes to the root adapter.
     */
    private OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }else {

                ((AddressRootAdp) adpAddress).setLocationResult(result.getAddressDetail());
            }
        }
    };

    private void location() {
        // Results are delivered on the main thread, so the dialog and adapter can be touched
        // directly.
        RxLocation.getInstance().location().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BDLocation>() {
            @Override
            public void onCompleted() {
                AddressAty.this.dismissOpDialog();
            }

            @Override
            public void onError(Throwable e) {
                AddressAty.this.dismissOpDialog();
                Tools.openToastShort(IBOSApp.getInstance(),"定位失败,请重试");
            }

            @Override
            public void onNext(BDLocation bdLocation) {
                LatLng currentLatLng=new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                // 反Geo搜索
                if (mGeoCoder == null) {
                    mGeoCoder = GeoCoder.newInstance();
                    mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);
                }
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(currentLatLng));
            }
        });
    }

    /**
     * 请求地址列表
     */
    private void initData() {
        // Sub mode parses the JSON passed in and shows it at once on the calling thread.
        if (isSub) { // 如果有子级直接显示列表
            List<Address> array = JsonTools.getListObject(sub, Address.class);
            if (ObjectUtil.isNotEmpty(array)) {
                mList.clear();
                selectAddress(array);
                mList.addAll(array);
                adpAddress.setList(mList);
            }
        } else {
            showWaitingDialog(this);
            // Root mode reads and parses the asset off the main thread and hands the list, or
            // null, to handleMessage with what 0.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String address = getFromAssets(ADDRESS_FILE_NAME);
                    Message msg = new Message();
                    List<Address> addressArray = null;
                    if (ObjectUtil.isNotEmpty(address)) {
                        addressArray = JsonTools.getListObject(address, Address.class);
                    }
                    if (ObjectUtil.isNotEmpty(addressArray)) {
                        // The first asset entry is dropped before preselection and display.
                        addressArray.remove(0);
                        selectAddress(addressArray);
                    }
                    msg.what = 0;
                    msg.obj = addressArray;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }


    /**
     * 如果有选定，选中改变位置
     */
    private void selectAddress(List<Address> array) {
        // Splits the saved address on spaces and checks each entry against the parts in order,
        // stopping at the part "其他" so later parts are never compared. A matching entry is removed
        // through the iterator, which allows removal while looping, then put back at index 0 with
        // select set; for example old "A B" turns the list [X, B, Y] into [B(selected), X, Y].
        if (ObjectUtil.isNotEmpty(oldAddress)) {
            String[] head = oldAddress.split(" ");
            if (ObjectUtil.isNotEmpty(head)) {
                Iterator<Address> iter = array.iterator();
                Address address;
                Address old = null;
                String mOther = "其他";
                while (iter.hasNext()) {
                    address = iter.next();
                    for (String s : head) {
                        if (mOther.equals(s)) {
                            break;
                        }
                        if (s.equals(address.getName())) {
                            iter.remove();
                            old = address;
                            break;
                        }
                    }
                }
                if (ObjectUtil.isNotEmpty(old)) {
                    old.setSelect(true);
                    array.add(0, old);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 进界面返回及回传
        if (resultCode != RESULT_CANCELED) {
            // Only 1002, sent by a child after saving, is handled; the child's "address" is
            // appended after a space and the same intent is passed up. For example result "A" and
            // child answer "B" give "A B".
            switch (resultCode) {
                case 1002:
                    result += " " + intent.getStringExtra("address");
                    intent.putExtra("address", result);
                    setResult(1002, intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * assets目录中读取文件
     */
    public String getFromAssets(String fileName) {

        // Starts empty and stays empty if the asset cannot be opened or read; the exception is
        // only printed.
        String result = "";
        InputStream in = null;
        try {

            in = getResources().getAssets().open(fileName);
            // 获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            // 将文件中的数据读到byte数组中
            in.read(buffer);
            // The buffer is sized by available() and decoded as UTF-8.
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 保存
     */
    private void commitCorpinfo(final Address address) {
        // Only the picked entry's own name is sent as the area; nothing is sent when the token or
        // the name is empty.
        final String area = address.getName();
        if (ObjectUtil.isNotEmpty(corptoken) && ObjectUtil.isNotEmpty(area)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("area", area);
            IBOSApi.corpUpdate(this, corptoken, params, new RespListener<String>() {
                @Override
                public void onResponse(int errorCode, String msg) {
                    // The dialog is dismissed on success and on failure alike; success returns the
                    // area with result code 1002 and closes this instance.
                    AddressAty.this.dismissOpDialog();
                    if (errorCode == IBOSConst.CODE_SUCCESS) {
                        Intent intent = new Intent();
                        intent.putExtra("address", area);
                        setResult(1002, intent);
                        AddressAty.this.finish();
                    } else {
                        Tools.openToastLong(getApplicationContext(), "地区保存失败");
                    }
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the GeoCoder if a location result created one.
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0 from initData's worker is handled; a null or empty list leaves the current
        // rows untouched. Returning false lets the Handler's own handleMessage run as well.
        switch (msg.what) {
            case 0:
                AddressAty.this.dismissOpDialog();
                List<Address> addressArray = (List<Address>) msg.obj;
                if (ObjectUtil.isNotEmpty(addressArray)) {
                    mList.clear();
                    mList.addAll(addressArray);
                    adpAddress.setList(mList);
                }
                break;
        }
        return false;
    }
}
