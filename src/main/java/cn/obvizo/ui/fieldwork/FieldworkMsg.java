/*
 * Shows one field-visit record on a detail screen and lets the user comment on it, reply to a
 * comment, like it, share it, delete it and play its voice clip. onCreate calls init, which reads
 * the record id from the intent and then starts two requests in parallel: getData and getLikes.
 * Only a successful getData reply runs initData, which fills the header, map, image grid, comment
 * list, emoji pages and the scroll listener. Comment paging keeps its state in comList,
 * COMMENT_TYPE, offset/limit, LOAD and haveMoreData, which the scroll listener, refreshComment and
 * sendComment share. A reply target is held in comId and fromUser between a tap on a comment and
 * sendComment.
 */
package cn.obvizo.ui.fieldwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.LocationActivity;
import cn.obvizo.ui.face.CirclePageIndicator;
import cn.obvizo.ui.face.FaceAdp;
import cn.obvizo.ui.face.FaceMap;
import cn.obvizo.ui.face.FacePageAdeapter;
import cn.obvizo.ui.face.JazzyViewPager;
import cn.obvizo.ui.fieldwork.adapter.CommentAdp;
import cn.obvizo.ui.fieldwork.adapter.ImageAdp;
import cn.obvizo.ui.fieldwork.entity.FieldworkInfo;
import cn.obvizo.ui.fieldwork.entity.FwComment;
import cn.obvizo.ui.fieldwork.entity.FwCommentUser;
import cn.obvizo.ui.fieldwork.entity.FwLikelist;
import cn.obvizo.ui.fieldwork.entity.FwListData;
import cn.obvizo.ui.fieldwork.entity.ImageTape;
import cn.obvizo.ui.fieldwork.utils.FieldWorkTools;
import cn.obvizo.ui.fieldwork.widget.ListViewForScrollView;
import cn.obvizo.ui.fieldwork.widget.MoreDialog;
import cn.obvizo.ui.share.ShareContentCallback;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@ContentView(R.layout.fw_ones_msg)
public class FieldworkMsg extends BaseAty{
	@ViewInject(R.id.imgBack)private ImageView imgBack;
	@ViewInject(R.id.imgShare)private ImageView imgShare;
	@ViewInject(R.id.getMap)private MapView getMap;
	@ViewInject(R.id.tvDelete)private TextView tvDelete;
	@ViewInject(R.id.comment_btn)private Button btnSend;
	@ViewInject(R.id.comment_et)private EditText mEditTextContent;
	@ViewInject(R.id.face)private ImageView face;
	@ViewInject(R.id.face_ll)private LinearLayout mllFace;
	@ViewInject(R.id.txtContent)private TextView tvContent;
	@ViewInject(R.id.rl_tape)private RelativeLayout lay_tape;
	@ViewInject(R.id.start_tape)private RelativeLayout run_tape;
	@ViewInject(R.id.tape_time)private TextView tvTapeTime;
	@ViewInject(R.id.user_avatar)private ImageView imgAvatar;
	@ViewInject(R.id.txtTime)private TextView tvTime;
	@ViewInject(R.id.user_name)private TextView tvName;
	@ViewInject(R.id.user_job)private TextView tvJob;
	@ViewInject(R.id.ll_likes)private LinearLayout layLikes;
	@ViewInject(R.id.txtLikes)private TextView tvLikes;
	@ViewInject(R.id.lv_comment)private ListViewForScrollView comListView;
	@ViewInject(R.id.msg_gridview)private GridView gridView;
	@ViewInject(R.id.img_tape_Anima)private ImageView playAnima;
	@ViewInject(R.id.face_pager)private JazzyViewPager mFaceViewPager;
	@ViewInject(R.id.sv_message)private ScrollView scrollView;
	@ViewInject(R.id.img_more)private ImageView imgMore;
	
	/**
	 * fwid names the record in every request; uid is its author; relatedid and toUid are
	 * recomputed on each comment send.
	 */
	private String fwid, relatedid,uid,toUid;
	private FieldworkInfo fwInfo;
	private List<FwComment> comList;
	private List<ImageTape> imgList;
	private CommentAdp comadp;
	private ImageAdp imgAdp;
	
	private ImageTape tape;//录音
	private String tapePath;//录音文件位置
	private boolean isPlay = false;//播放状态
    private MediaPlayer mMediaPlayer;
    private AnimationDrawable animationDrawable;

	private boolean isFaceShow = false;
	private int mCurrentPage = 0;//当前FacePage页面
	private List<String> mKeyList;
	/**
	 * Holds the serialized record from the intent until getData's reply replaces it.
	 */
	private FwListData data;
	/**
	 * Position in comList of the comment being replied to; it is read only while fromUser is
	 * non-null.
	 */
	private int comId;
	private FwCommentUser fromUser;
	private ShareDialog shareDialog;
	private MoreDialog moreDialog;
	
	/**
	 * True while a load-more request is pending, so further scrolls to the bottom do not start a
	 * second one.
	 */
	private boolean LOAD =false;
	private View rooterView;
	private LinearLayout loading;
	private ProgressBar progressBar;
	private TextView tipContext;
	private int COMMENT_TYPE=1;//0为取最新评论，1为加载更多
	/**
	 * TYPE_CREATE fetches one comment to prepend after posting; TYPE_LOAD appends the next page.
	 */
	private final int TYPE_CREATE=0;
	private final int TYPE_LOAD=1;
	private final int isdesc=1;
	/**
	 * refreshComment recomputes both values before every request.
	 */
	private int offset,limit=10;
	/**
	 * Becomes false once a page comes back shorter than requested, which stops scroll-triggered
	 * loading.
	 */
	private boolean haveMoreData=true;
	
	/**
	 * Set by SetMap and passed to LocationActivity; both stay 0 when the record has no location.
	 */
	private double longitude,latitude;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	@Override
	protected void onDestroy() {
		// Frees the native player; playback callbacks can no longer fire after this.
		if(mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}
	private void init(){
		// getIntentData must run first because getData and getLikes both send fwid.
		getIntentData();
		getData();
		getLikes();
	}
	private void getIntentData(){
		bundle = getIntent().getExtras();
		if(bundle.containsKey("fwid")){
			fwid= bundle.getString("fwid");
		}
		if(bundle.containsKey("fieldworkMessage")){
			data= (FwListData) bundle.getSerializable("fieldworkMessage");
		}
	}
	private void getData(){
		IBOSApi.getFieldwork(mContext, fwid, new RespListener<FwListData>() {
			@Override
			public void onResponse(int responseCode, FwListData fwData) {
				// A responseCode of 0 means success in every reply handler in this class.
				if (responseCode == 0) {
					if(fwData!=null){
						data = fwData;
						initData();
					}
					else
						Tools.openToastLong(FieldworkMsg.this, "加载数据失败");
				} else {
					Tools.openToastLong(FieldworkMsg.this, "加载数据失败");
				}
			}
		});
	}
	private void initData(){
		// startTape appends the voice file name to this directory path.
		tapePath = FileUtils.getDownLoadDir(mContext) + "/";
		mMediaPlayer = new MediaPlayer();
		if(ObjectUtil.isNotEmpty(data)){
			fwInfo = data.getFieldwork();
			// createtime is in seconds; multiplying by 1000L keeps the product in long, since
			// 1,500,000,000 × 1000 would overflow an int.
			tvTime.setText(DateUtil.getMonthAndDay(fwInfo.getCreatetime()*1000L)+" "+DateUtil.getHourMin(fwInfo.getCreatetime()*1000L));
			uid = fwInfo.getUid();
			toUid =uid;
			Picasso.with(mContext).load(fwInfo.getAvatar()).into(imgAvatar);
			tvName.setText(fwInfo.getRealname());
			tvJob.setText(fwInfo.getPosition());
			if(ObjectUtil.isNotEmpty(data.getFieldworkImage()))
				imgList = data.getFieldworkImage();
			else
				imgList = new ArrayList<ImageTape>();
			// Only the first voice entry is used, and the text body is hidden while a voice clip
			// is shown.
			if(ObjectUtil.isNotEmpty(data.getFieldworkVoice())){
				tape = data.getFieldworkVoice().get(0);
				lay_tape.setVisibility(View.VISIBLE);
				tvTapeTime.setText("[录音]");
				tvContent.setText("");
				tvContent.setVisibility(View.GONE);
			}else{
				lay_tape.setVisibility(View.GONE);
				tvContent.setText(fwInfo.getContent());
				tvContent.setVisibility(View.VISIBLE);
			}
			// Only the record's author sees the delete action.
			if(IBOSApp.user.uid.equals(uid))
				tvDelete.setVisibility(View.VISIBLE);
			else
				tvDelete.setVisibility(View.GONE);
			// With no comments in the reply, a first page is fetched: comList is empty, so offset
			// is 0 and limit is 20.
			if(ObjectUtil.isNotEmpty(data.getCommentList())){
				comList = data.getCommentList();
				setComList();
			}
			else{
				comList = new ArrayList<FwComment>();
				setComList();
				COMMENT_TYPE = TYPE_LOAD;
				refreshComment();
			}
			scrollView.smoothScrollTo(0, 0);
			initFacePage();
			SetMap();
			setGridView();
			setScrollView();
		}
	}
	private void SetMap(){
		if(ObjectUtil.isNotEmpty(fwInfo.getLocation())){
			// The location is read as "longitude,latitude"; "116.4,39.9" gives GeoPoint(39900000,
			// 116400000) in microdegrees, with the cast truncating any fraction.
			String[] loca = fwInfo.getLocation().split(",");
			longitude = Double.parseDouble(loca[0]);
			latitude = Double.parseDouble(loca[1]);
			GeoPoint geo = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
			getMap.getController().setCenter(geo);
			getMap.getController().setZoom(14);
		}
	}
	private void setGridView(){
		imgAdp = new ImageAdp(mContext);
		imgAdp.setList(imgList);
		gridView.setAdapter(imgAdp);
	}
	private void setScrollView(){
		// The listener returns false so the ScrollView still scrolls; it only starts loading the
		// next comment page.
		scrollView.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				int scrollY = 0;
				int viewHeight;
				int scrollViewHeight;
				switch(event.getAction()){
				case MotionEvent.ACTION_MOVE:
					scrollY = v.getScrollY(); //滑动视图的顶部y
					viewHeight = v.getHeight();//获取控件的高度值
					scrollViewHeight = scrollView.getChildAt(0).getMeasuredHeight();
					// The bottom is reached when the scroll offset plus the visible height equals
					// the content height, e.g. 1200 + 800 = 2000.
					if((scrollY+viewHeight==scrollViewHeight)&&haveMoreData&&!LOAD){
						LOAD = true;
						COMMENT_TYPE = TYPE_LOAD;
						tipContext.setText("正在加载中");
						progressBar.setVisibility(View.VISIBLE);
						refreshComment();
					}
					break;
				}
				return false;
			}
		});
	}
	private void refreshComment(){
		// Offset 0 with limit 1 fetches just the first entry, which is prepended after a
		// successful post.
		if(COMMENT_TYPE==TYPE_CREATE){
			offset = 0 ;
			limit =1;
		}else if(COMMENT_TYPE==TYPE_LOAD){
			// Offset is the count already shown, so with 20 comments loaded, offset 20 and limit
			// 20 request the next twenty.
			offset = comList.size();
			limit =20;
		}
		// Copies are taken because COMMENT_TYPE and limit may change before the reply arrives.
		final int type = COMMENT_TYPE;
		final int pageLimit = limit;
		IBOSApi.getComment(mContext, fwid, "fieldwork",isdesc,offset,limit, new RespListener<List<FwComment>>() {
			@Override
			public void onResponse(int responseCode, List<FwComment> list) {
				// The branch is picked by the type the request was sent with, not by
				// COMMENT_TYPE as it stands when the reply arrives.
				if(responseCode==0){
					if(type==TYPE_CREATE){
						// Inserting at index 0 puts the fetched comment at the top of the list.
						comList.addAll(0, list);
						comadp.notifyDataSetChanged();
						if(!haveMoreData){
							tipContext.setText("已经是最底部了");
						}
					}else if(type==TYPE_LOAD){
						LOAD = false;
						comList.addAll(list);
						comadp.notifyDataSetChanged();
						// A short page means the end was reached: with limit 20 and 7 returned,
						// paging stops and the footer shows the end or empty text.
						if(list.size()<pageLimit){
							haveMoreData =false;
							progressBar.setVisibility(View.GONE);
							if(comList.size()==0)
								tipContext.setText("暂无评论");
							else
								tipContext.setText("已经是最底部了");								
						}else{
							haveMoreData =true;
							tipContext.setText("正在加载中");
						}
					}
				}
				else{
					// Clearing LOAD lets the next scroll to the bottom retry the load.
					LOAD = false;
					progressBar.setVisibility(View.GONE);
					tipContext.setText("加载评论失败失败,请重试");
				}
			}
		});
	}
	@SuppressLint("InflateParams")
	private void setComList(){
		// The footer is added before setAdapter, which older ListView versions require.
		initLoadFoot();
		comadp = new CommentAdp(mContext);
		comadp.setList(comList);
		comadp.setPassOnclickListener(new CommentAdp.RestoreOnClickListener(){
			@Override
			public void restoreOnclik(int position) {
				comId = position;
				fromUser = null;
				// The commenter is parsed from the comment's fromuser JSON; its name goes into the
				// input hint.
				fromUser = JsonTools.getObject(comList.get(position).getFromuser(), FwCommentUser.class);
				mEditTextContent.setText("");
				mEditTextContent.setHint("回复@"+fromUser.getName()+":");
			}
		});
		comListView.setAdapter(comadp);
	}
	private void initLoadFoot(){
		rooterView = LayoutInflater.from(mContext).inflate(R.layout.pull_to_load_footer, null);
		loading =(LinearLayout) rooterView.findViewById(R.id.pull_to_load_footer_content);
		progressBar =(ProgressBar) rooterView.findViewById(R.id.pull_to_load_footer_progressbar);
		tipContext =(TextView) rooterView.findViewById(R.id.pull_to_load_footer_hint_textview);
		comListView.addFooterView(rooterView);
	}
    private void sendComment() {
		String send = mEditTextContent.getText().toString();
		// A reply attaches to the chosen comment and goes to its sender; a plain comment uses
		// relatedid "0" and goes to the record's author.
		if(ObjectUtil.isNotEmpty(fromUser)){
			relatedid = comList.get(comId).getRelatedid();
			toUid = comList.get(comId).getFromuid();
		}else{
			relatedid = "0";
			toUid = uid;
		}
		// Empty input only shows a toast and sends nothing.
		if(ObjectUtil.isNotEmpty(mEditTextContent.getText())){
			showOpDialog(mContext,"评论中。。");
			IBOSApi.sendComment(mContext, fwid, relatedid, IBOSApp.user.uid, toUid, "fieldwork", send, new RespListener<String>() {
				@Override
				public void onResponse(int responseCode, String t) {
					dismissOpDialog();
					if(responseCode==0){
						closeKeyboard();
						mEditTextContent.setText("");
						mEditTextContent.setHint("");
						// Clearing fromUser ends reply mode, so the next send is a plain comment.
						fromUser = null;
						COMMENT_TYPE = TYPE_CREATE;
						refreshComment();
					}else
						Tools.openToastLong(FieldworkMsg.this, "评论失败");
				}
			});
		}else{
			Toast.makeText(getApplication(), "请输入评论内容", Toast.LENGTH_SHORT).show();
		}
	}
	@OnClick({R.id.comment_btn,R.id.start_tape,R.id.txtContent,R.id.getMap,R.id.tvDelete,
		R.id.imgShare,R.id.imgBack,R.id.face,R.id.img_more})
	public void clickEvent(View v){
		switch(v.getId()){
		case R.id.img_more:
			// The popup is rebuilt on each tap with its liked flag taken from fwInfo; before the
			// record loads, the tap does nothing.
			moreDialog = null;
			if(fwInfo==null)
				break;
			if(fwInfo.getLikes()==0)
				moreDialog = new MoreDialog(mContext, imgMore, false, itemsOnClick, fwInfo);
			else
				moreDialog = new MoreDialog(mContext, imgMore, true, itemsOnClick, fwInfo);
			break;
		case R.id.comment_btn:
			sendComment();
			break;
		case R.id.imgBack:
			closeKeyboard();
			onBackPressed();
			break;
		case R.id.getMap:
			Bundle bundle = new Bundle();
			bundle.putString("type", "message");
			bundle.putDouble("latitude", latitude);
			bundle.putDouble("longitude", longitude);
			Tools.changeActivity(mContext, LocationActivity.class,bundle);
			break;
		case R.id.imgShare:
			shareFieldwork();
			break;
		case R.id.tvDelete:
			showDeleteDialog();
			break;
		// Toggling the keyboard together with the panel keeps the two from showing at the same
		// time.
		case R.id.face:
			if(!isFaceShow){
				Keyboard();
				mllFace.setVisibility(View.VISIBLE);
				isFaceShow = true;
			}else{
				mllFace.setVisibility(View.GONE);
				Keyboard();
				isFaceShow = false;
			}
			break;
		// Tapping the body text leaves reply mode and targets the record's author again.
		case R.id.txtContent:
			fromUser = null;
			mEditTextContent.setText("");
			mEditTextContent.setHint("说点什么...");
			toUid = uid;
			break;
		case R.id.start_tape:
			startTape();
			break;
		}
	}
	
	private void Keyboard() {
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	private void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * getLikes() is treated as 0 or 1 for the current user; addLike sets it to 1 and delLike sets
	 * it to 0.
	 */
	private void sendLike(){
		if(fwInfo.getLikes()==0)
			addLike();
		else
			delLike();
	}
	private void addLike(){
		Tools.showLoadingDialog(mContext, "点赞中。。。");
		IBOSApi.addLike(mContext, fwid, "fieldwork", IBOSApp.user.uid, new RespListener<String>() {
			@Override
			public void onResponse(int responseCode, String t) {
				Tools.closeLoadingDialog();
				if(responseCode==0){
					fwInfo.setLikes(1);
					// moreDialog is set here because this call is reached only through
					// itemsOnClick, which belongs to that popup.
					moreDialog.setLike();
				}else
					Tools.openToastLong(mContext, "点赞失败，请重试");
			}
		});
	}
	private void delLike(){
		Tools.showLoadingDialog(mContext, "取消中。。。");
		IBOSApi.delLike(mContext, fwid, "fieldwork", IBOSApp.user.uid, new RespListener<String>() {
			@Override
			public void onResponse(int responseCode, String t) {
				Tools.closeLoadingDialog();
				if(responseCode==0){
					fwInfo.setLikes(0);
					moreDialog.setDisLike();
				}else
					Tools.openToastLong(mContext, "取消失败，请重试");
			}
		});
	}
	//播放录音
	private void startTape(){
		// A remote src is preferred; this local path is used only when src is empty and the file
		// exists.
		String strUrl = tapePath+tape.getFilename();
		if(animationDrawable != null) {
			playAnima.setImageResource(R.drawable.voice_play_3);
			animationDrawable.stop();							
			animationDrawable = null;
		}
		// Any current playback is stopped first, so a tap during playback ends it and isPlay flips
		// back to false.
		if(mMediaPlayer != null) {
			stopPlayer();
		}
		if(!isPlay){
			playAnima.setImageResource(R.drawable.animation_play_recording);
			animationDrawable = (AnimationDrawable) playAnima.getDrawable();
			animationDrawable.start();
			isPlay = true;
			if(ObjectUtil.isNotEmpty(tape.getSrc()))
				playSoundFile(tape.getSrc(), playAnima);
			else if(FieldWorkTools.fileExists(strUrl)){
				playSoundFile(strUrl, playAnima);
			}else
				Tools.openToastShort(mContext, "录音不存在");
		}else
			isPlay = false;
	}
    /**
     * Reuses or recreates the player, then plays url asynchronously while the given image shows
     * the playing animation.
     */
    public void playSoundFile(String url,final ImageView playAnima) {
        try {
        	if(mMediaPlayer == null) {
        		mMediaPlayer = new MediaPlayer();
        	}
        	// reset() returns a reused player to the idle state that setDataSource requires.
        	// prepareAsync() returns at once; playback starts when the source is ready.
        	mMediaPlayer.reset();
        	mMediaPlayer.setDataSource(url);
        	mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        		public void onPrepared(MediaPlayer mp) {
        			// A tap while preparing has already stopped this playback.
        			if(isPlay)
        				mp.start();
        		}
        	});
        	mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        		public boolean onError(MediaPlayer mp, int what, int extra) {
        			onPlayFailed(playAnima);
        			// Returning true marks the error as handled, so MediaPlayer does not also call
        			// the completion listener.
        			return true;
        		}
        	});
        	mMediaPlayer.prepareAsync();
            // On completion the player is stopped and the animation is reset to the idle image.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {					
			public void onCompletion(MediaPlayer mp) {
					isPlay = false;
					stopPlayer();
					if(animationDrawable != null) {
						animationDrawable.stop();
						playAnima.setImageResource(R.drawable.voice_play_3);
						animationDrawable = null;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Failures from setDataSource or prepareAsync, such as a bad url, end up here.
			onPlayFailed(playAnima);
		}
	}
    private void onPlayFailed(ImageView playAnima) {
		isPlay = false;
		if(animationDrawable != null) {
			animationDrawable.stop();
			playAnima.setImageResource(R.drawable.voice_play_3);
			animationDrawable = null;
		}
		Tools.openToastShort(mContext, "录音播放失败");
	}
    public void stopPlayer() {
		// The player is released only while it is playing; an idle player is kept and reset by
		// playSoundFile on the next use.
		if(mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
    //外勤分享
	private void shareFieldwork(){
		shareDialog = new ShareDialog(mContext).builder().show();
		shareDialog.setShareContentCallback(new ShareContentCallback(){

			@Override
			public void onOtherSharePlatform(Platform platform,Platform.ShareParams shareParams) {
				shareParams.setShareType(1);
				shareParams.setShareType(4);
				shareParams.setTitle(IBOSApp.user.userinfo.userName+"的外勤记录!");
				// The share text is the formatted creation time followed by the address.
				shareParams.setText( DateUtil.get10sDateStr(fwInfo.getCreatetime()*1000L)+ "--" + fwInfo.getAddress() );
				shareParams.setImageUrl(IBOSApp.user.userinfo.userAvatar);
				shareParams.setUrl("http://app.fieldshare.example/page/fieldwork/share.html?id="+fwInfo.getFwid());
				super.onOtherSharePlatform(platform, shareParams);
			}

			@Override
			public void onIbosSharePlatform(Context context, IbosShare bean) {
				bean.setType("fieldword");
				// The internal share carries the whole record as JSON in its extra field.
				bean.setExtra(JSONObject.toJSONString(fwInfo));
				bean.setContent(fwInfo.getRealname()+"的外勤");
				super.onIbosSharePlatform(context, bean);
			}
		});
	}
	private void showDeleteDialog(){
		AlertDialog aDialog = new AlertDialog(this).builder();
		aDialog.setTitle("删除外勤");
		aDialog.setMsg("是否删除此外勤？");
		aDialog.setCanceledOnTouchOutside(true);
		aDialog.setNegativeButton("取消", null);
		aDialog.setPositiveButton("确定", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				deleteFieldWork();
			}
		});
		aDialog.show();
	}
	private void deleteFieldWork(){
		showOpDialog(mContext, "删除中。。");
		IBOSApi.deletefieldwork(mContext, fwid, new RespListener<String>() {
			@Override
			public void onResponse(int responseCode, String t) {
				dismissOpDialog();
				if(responseCode==0){
					// The screen closes only after the server confirms the deletion.
					finish();
				}else
					Tools.openToastLong(mContext, "删除失败");
			}
		});
	}
	//点赞头像显示
	private void getLikes(){
		IBOSApi.getLikelist(mContext, fwid, "fieldwork", new RespListener<List<FwLikelist>>() {

			@Override
			public void onResponse(int responseCode, List<FwLikelist> t) {
				if (responseCode == 0) {
					ShowLikeImg(t);
				} else {	
					// On failure an empty list is shown, so the count reads 0.
					List<FwLikelist> likesList = new ArrayList<FwLikelist>();
					ShowLikeImg(likesList);
				}
			}
		});
	}
	private void ShowLikeImg(List<FwLikelist> likesList){
		// Each liker's avatar is appended as a 23dp round image; existing views are not removed
		// first.
		tvLikes.setText(likesList.size()+"");
		for(int i=0;i<likesList.size();i++){
			RoundImageView image = new RoundImageView(this);
			Picasso.with(mContext).load(likesList.get(i).getAvatar()).into(image);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 23),DisplayUtil.dip2px(mContext, 23));
			layLikes.addView(image,mLayoutParams);
		}
	}
	
	//表情
	private void initFacePage() {
		Set<String> set = FaceMap.initFaceMap().keySet();
		// mKeyList follows the map's key order; getGridView pairs each index with the element at
		// the same position in values().
		mKeyList = new ArrayList<String>();
		mKeyList.addAll(set);
		List<View> lv = new ArrayList<View>();
		// One grid is built per emoji page, with the page index passed to FaceAdp.
		for (int i = 0; i < FaceMap.PAGE_MANY; i++)
			lv.add(getGridView(i));
		FacePageAdeapter pageAdeapter = new FacePageAdeapter(lv,mFaceViewPager);
		mFaceViewPager.setAdapter(pageAdeapter);
		mFaceViewPager.setCurrentItem(mCurrentPage);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mFaceViewPager);
		pageAdeapter.notifyDataSetChanged();
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				// getGridView uses the selected page to turn a cell position into a global emoji
				// index.
				mCurrentPage = arg0;
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	@SuppressWarnings("deprecation")
	private GridView getGridView(int i) { 
		GridView gv = new GridView(mContext);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(0);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new WindowManager.LayoutParams(
		WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdp(this, i));
		// Move events are consumed so the grid itself never scrolls.
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cell PAGE_NUM is the delete key: "ab[x]" with the cursor at 5 removes from the
				// last "[" to give "ab"; otherwise one character before the cursor is deleted.
				if (position == FaceMap.PAGE_NUM) {// 最后一个删除
					int selection = mEditTextContent.getSelectionStart();
					String text = mEditTextContent.getText().toString();
					if (selection > 0) {
						String text2 = text.substring(selection - 1);
						if ("]".equals(text2)) {
							int start = text.lastIndexOf("[");
							int end = selection;
							mEditTextContent.getText().delete(start, end);
							return;
						}
						mEditTextContent.getText().delete(selection - 1,selection);
					}
					return;
				}
				// The global index is the page times PAGE_NUM plus the cell, so cell 3 on page 1
				// gives PAGE_NUM + 3.
				int count = mCurrentPage * FaceMap.PAGE_NUM + position;

				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),(Integer) FaceMap.initFaceMap().values().toArray()[count]);

				if (bitmap != null) {
					int rawHeigh = bitmap.getHeight();
					int rawWidht = bitmap.getWidth();
					int newHeight = DisplayUtil.dip2px(FieldworkMsg.this, 30); 
					int newWidth = DisplayUtil.dip2px(FieldworkMsg.this, 30);
					// The bitmap is scaled to a 30dp square, e.g. 60px raw to 45px at density 1.5
					// gives a factor of 0.75.
					float heightScale = ((float) newHeight) / rawHeigh;
					float widthScale = ((float) newWidth) / rawWidht;
					Matrix matrix = new Matrix(); 
					matrix.postScale(widthScale, heightScale);
					Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,rawWidht, rawHeigh, matrix, true);
				
					ImageSpan imageSpan = new ImageSpan(FieldworkMsg.this,newBitmap);

					String emojiStr = mKeyList.get(count);
					SpannableString spannableString = new SpannableString(emojiStr);
					// The image span covers the key from its first "[" through its first "]", so
					// the key text is drawn as the emoji.
					spannableString.setSpan(imageSpan, emojiStr.indexOf('['),emojiStr.indexOf(']') + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mEditTextContent.append(spannableString);
				} else {
					// Without a bitmap, the key text is inserted at the cursor and the cursor
					// moves past it.
					String ori = mEditTextContent.getText().toString();
					int index = mEditTextContent.getSelectionStart();
					StringBuilder stringBuilder = new StringBuilder(ori);
					stringBuilder.insert(index, mKeyList.get(count));
					mEditTextContent.setText(stringBuilder.toString());
					mEditTextContent.setSelection(index+ mKeyList.get(count).length());
				}
			}
		});
		return gv;
	}
	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}
	
	/**
	 * Handles the popup's like and share items and closes the popup after either one.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pop_like:
				sendLike();
				moreDialog.dismissPopup();
				break;
			case R.id.pop_share:
				shareFieldwork();
				moreDialog.dismissPopup();
				break;
			default:
				break;
			}
		}
	};
}
