/*
 * Shows the user's notes as a swipeable list backed by the local database and the server. Each
 * onResume asks NoteHttpUtils for the list. The reply reaches handler as message 200 with the JSON
 * in obj; setNoteList parses it off the UI thread, replaces all stored notes when the result is
 * non-empty, then refreshes noteList on the UI thread. Swiping a row deletes that note locally and
 * on the server. Tapping a row or a search result opens CreateNoteAty with edit 3 and that Note,
 * while the create controls open it empty. A popup searches note titles in the local database.
 */
package cn.obvizo.ui.note;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Note;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.CommonAdapter;
import cn.obvizo.ui.adapter.ViewHolder;
import cn.obvizo.ui.widget.LoadingDialog;
import cn.obvizo.ui.widget.SearchPopupWindow;
import cn.obvizo.ui.widget.SwipeMenu;
import cn.obvizo.ui.widget.SwipeMenuCreator;
import cn.obvizo.ui.widget.SwipeMenuItem;
import cn.obvizo.ui.widget.SwipeMenuListView;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.DisplayUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 便签首页界面
 */
@ContentView(R.layout.aty_note)
public class NoteAty extends BaseAty {
    @ViewInject(R.id.txtLeft)
    private TextView textLeft;
    @ViewInject(R.id.txtTitle)
    private TextView txtTitle;
    @ViewInject(R.id.head)
    private View head;
    @ViewInject(R.id.lv_note_list)
    private SwipeMenuListView smListView;
    @ViewInject(R.id.rl_no_note)
    private RelativeLayout rl_no_note;
    @ViewInject(R.id.rl_have_note)
    private RelativeLayout rl_have_note;

    /**
     * Passed to adapter at creation, and afterwards only cleared and refilled in place, never
     * reassigned.
     */
    private List<Note> noteList;
    private NoteListAdapter adapter;
    private LoadingDialog dialog;
    /**
     * Plays the same role for mAdapter in the search popup.
     */
    private List<Note> searchList;
    private SearchPopupWindow mPopupWindow;


    /**
     * Order matters: views must be injected before initDatas touches them, and initDatas creates
     * searchList before searchNote hands it to mAdapter.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitleCustomer(true,false,"返回","便签",null,null);


        initDatas();


        initSwlistView();
        searchNote();
    }

    private void initDatas() {
        noteList = new ArrayList<Note>();
        searchList = new ArrayList<Note>();

        // The result is ignored; every later DbNoteUtils call relies on the static handle this
        // sets.
        DbNoteUtils.initDatabase(this);
        textLeft.setText("返回");
        txtTitle.setText("便签");
        dialog = LoadingDialog.getInstance();
        adapter = new NoteListAdapter(this, noteList, R.layout.note_smlistview_item);
        smListView.setAdapter(adapter);

        // Stays up until handler receives 200, when setNoteList dismisses it, or -1.
        dialog.show(this, "服务器获取数据...");

        setOnClickLeft(new OnClickLeft() {

            @Override
            public void onClickLeft() {
                finish();
            }
        });
    }
    /**
     * searchContent re-queries on every call, but an empty query leaves searchList empty even
     * though the lookup ran, so clearing the box clears the results.
     */
    private SearchPopupWindow.PopSearchCallBack mPopSearchCB = new SearchPopupWindow.PopSearchCallBack() {
        @Override
        public void searchContent(String content) {
            List<Note> list = DbNoteUtils.findSearchAll(content + "");
            searchList.clear();
            if (!TextUtils.isEmpty(content)) {
                if (list != null && list.size() > 0) {
                    searchList.addAll(list);
                }
            }
            // Setting the adapter again makes the popup redraw from the refilled searchList.
            mPopupWindow.setAdapter(mAdapter);
        }

        @Override
        public void clickItem(int position) {
            Intent intent = new Intent(NoteAty.this, CreateNoteAty.class);
            intent.putExtra("edit", 3);
            intent.putExtra("note", (Serializable) searchList.get(position));
            startActivity(intent);
            mPopupWindow.dismiss();
        }
    };
    private NoteListAdapter mAdapter;

    /**
     * The parse and the database writes run on a worker thread; UI work goes back through
     * handler.post. A null or empty parse result leaves the stored notes untouched but still
     * empties noteList and shows the empty-state layout.
     */
    public void setNoteList(final String jsonStr) {
        new Thread() {
            public void run() {
                final List<Note> list = NoteJsonUtils.getNoteList(jsonStr);
                if (list != null && list.size() > 0) {
                    DbNoteUtils.clearAll();
                    DbNoteUtils.saveAll(list);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        noteList.clear();
                        if (list != null) {
                            noteList.addAll(list);
                        }
                        if (noteList != null && noteList.size() > 0) {
                            hasNote();
                            adapter.notifyDataSetChanged();
                        } else {
                            noNote();
                        }
                        dialog.dismiss();
                    }
                });
            }
        }.start();

    }

    /**
     * 初始化搜索弹窗
     */
    private void searchNote() {
        mPopupWindow = new SearchPopupWindow(this, head);
        mAdapter = new NoteListAdapter(this, searchList, R.layout.note_smlistview_item);
        mPopupWindow.setPopSearchListener(mPopSearchCB);
    }


    /**
     * Created while the activity is constructed on the UI thread, so messages and posts run there.
     * Code 200 carries the note JSON, -1 reports a network failure, and 0 a successful delete;
     * every message, including unknown codes, ends with a list refresh.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    setNoteList(msg.obj + "");
                    break;
                case -1:
                    Toast.makeText(NoteAty.this,"网络获取数据失败",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    break;
                case 0:
                    Toast.makeText(NoteAty.this,"删除成功",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Reloads from the database and is called once the last row has been swiped away. On an empty
     * or failed read it shows the empty-state layout without touching noteList.
     */
    private void findNoteList() {
        List<Note> list = DbNoteUtils.findAll();
        if (list != null && list.size() > 0) {
            hasNote();
            noteList.clear();
            noteList.addAll(list);
        } else {
            noNote();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化滑动条
     */
    private void initSwlistView() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(NoteAty.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DisplayUtil.dip2px(NoteAty.this,90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);


            }
        };

        smListView.setMenuCreator(creator);
        smListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The nid is read before the row is removed from noteList, because position
                // indexes that list. Local rows (the note plus its attachments) are deleted before
                // the server request is sent.
                Class<Note> c = Note.class;
                String nid = noteList.get(position).getNid();
                DbNoteUtils.deleteById(c, nid);
                NoteHttpUtils.deleteOneNote(nid, handler);
                noteList.remove(position);
                // Removing the last note falls back to findNoteList so that the empty-state layout
                // appears.
                if (noteList.size() == 0) {

                    findNoteList();
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        smListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Passes the Note as a Serializable extra, so the cast requires Note to implement
                // Serializable.
                Intent intent = new Intent(NoteAty.this, CreateNoteAty.class);
                intent.putExtra("edit", 3);
                intent.putExtra("note", (Serializable) noteList.get(position));
                startActivity(intent);

            }

        });
    }

    /**
     * Both create controls share one case; onActivityResult does nothing with request code 77
     * beyond calling super.
     */
    @OnClick({R.id.rl_create_note ,R.id.txtLeft,R.id.tv_no_note})
    public void clickEvent(View view) {

        switch (view.getId()) {

            case R.id.rl_create_note:
            case R.id.tv_no_note:
                //新建便签
                Intent intent = new Intent(this, CreateNoteAty.class);
                startActivityForResult(intent, 77);
                break;

            case R.id.txtLeft:
                finish();
                break;

        }
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, including coming back from CreateNoteAty, so the
        // list is fetched again each time.
        NoteHttpUtils.getNoteList(handler);
        super.onResume();
    }

    /**
     * 有数据
     */
    private void hasNote() {
        rl_no_note.setVisibility(View.GONE);
        rl_have_note.setVisibility(View.VISIBLE);
    }

    /**
     * 无数据
     */
    private void noNote() {
        rl_have_note.setVisibility(View.GONE);
        rl_no_note.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public class NoteListAdapter extends CommonAdapter<Note> {

        public NoteListAdapter(Context context, List<Note> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Note note) {

            // updatetime holds whole seconds as a decimal string; multiplying by 1000 gives
            // milliseconds, so "1500000000" becomes 1500000000000. A non-numeric value throws
            // NumberFormatException while the row is bound.
            String date = DateUtil.getDiffOfDayMethod(Long.parseLong(note.getUpdatetime()) * 1000);
            holder.setText(R.id.tv_create_time, date).setText(R.id.tv_title, note.getTitle());
        }

    }
}
