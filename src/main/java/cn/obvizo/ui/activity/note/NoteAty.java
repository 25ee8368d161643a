/*
 * Shows the user's notes in a swipe-to-delete list, with an empty-state layout, a search popup and
 * a way into the note editor. onCreate binds the views and builds the adapter over noteList, the
 * swipe menu and the search popup. Each onResume asks the server for the list, and the handler
 * passes the reply to setNoteList, which parses it off the main thread, replaces the local
 * database copy and refreshes the list. When a request fails, the list is redrawn from the local
 * database instead. noteList is shared by the adapter, the swipe callbacks and the item clicks, so
 * list positions index it.
 */
package cn.obvizo.ui.activity.note;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.db.entities.Note;
import cn.obvizo.ui.widget.SearchPopupWindow;
import cn.obvizo.ui.widget.SwipeMenu;
import cn.obvizo.ui.widget.SwipeMenuCreator;
import cn.obvizo.ui.widget.SwipeMenuItem;
import cn.obvizo.ui.widget.SwipeMenuListView;
import cn.obvizo.ui.widget.adapter.CommonAdapter;
import cn.obvizo.ui.widget.adapter.ViewHolder;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoteAty extends BaseAty {
    @Bind(R.id.txtLeft)
    TextView textLeft;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.lv_note_list)
    SwipeMenuListView smListView;
    /**
     * rl_have_note and rl_no_note are switched together by hasNote and noNote, so exactly one of
     * them is visible.
     */
    @Bind(R.id.rl_have_note)
    RelativeLayout rl_have_note;
    @Bind(R.id.rl_no_note)
    RelativeLayout rl_no_note;
    @Bind(R.id.head)
    View head;
    
    /**
     * Backed by noteList itself, so changes made to that list appear after notifyDataSetChanged.
     */
    private NoteListAdapter adapter;
    private List<Note> noteList;
    /**
     * 搜索出来的数据
     */
    private List<Note> searchList;
    /**
     * 搜索popwindow
     */
    private SearchPopupWindow mPopupWindow;


    /**
     * Created while the activity is constructed on the main thread, so messages sent from OkHttp
     * threads and from the parsing thread are handled on the main thread, where views may be
     * touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Also reached when deleting a note fails, so any failed request shows the toast
                // and redraws the list from the local database.
                case Constant.HTTP_FAIL:
                    Toast.makeText(NoteAty.this, "网络获取数据失败", Toast.LENGTH_SHORT).show();
                    findNoteList();
                    dismissOpDialog();

                    break;
                case Constant.HTTP_OK:
                    // Only starts the parse; the list itself changes later, in the runnable that
                    // setNoteList posts.
                    setNoteList(msg.obj + "");
                    break;
                case Constant.DELETE_SUCCESS:
                    Toast.makeText(NoteAty.this, "删除成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Runs after every message; after a successful load the real refresh comes later from
            // setNoteList.
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_note);
        ButterKnife.bind(this);
        setTitleCustomer(true, false, "", "便签", null, 0);
        initDatas();
        initSwlistView();
        searchNote();
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        noteList = new ArrayList<>();
        searchList = new ArrayList<>();
        // The database must be ready before the adapter or any later DbNoteUtils lookup uses it.
        DbNoteUtils.initDatabase(this);
        adapter = new NoteListAdapter(this, noteList, R.layout.note_smlistview_item);
        smListView.setAdapter(adapter);
        // The dialog is closed either by setNoteList once the list is shown or by the failure
        // branch of the handler.
        showWaitingDialog(this);
    }

    /**
     * 设置数据，刷新adapter
     *
     * @param jsonStr
     */
    public void setNoteList(String jsonStr) {
        new Thread() {
            @Override
            public void run() {
                // Parsing and database writes run on this new thread so they stay off the main
                // thread.
                final List<Note> list = NoteJsonUtils.getNoteList(jsonStr);
                // An empty or unparsable reply leaves the stored notes untouched, so a reply with
                // no notes does not wipe the local copy.
                if (null != list && list.size() > 0) {
                    DbNoteUtils.clearAll(); //清空所有数据
                    DbNoteUtils.saveAll(list);  //保存所有数据
                }
                // noteList and the views are changed only on the handler's thread, which is where
                // the adapter reads the list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        noteList.clear();
                        if (null != list) {
                            noteList.addAll(list);
                        }
                        // With a null or empty result the empty-state layout is shown, even though
                        // the database may still hold earlier notes.
                        if (null != noteList && noteList.size() > 0) {
                            hasNote();
                            adapter.notifyDataSetChanged();
                        } else {
                            noNote();
                        }
                        dismissOpDialog();
                    }
                });
            }
        }.start();
    }

    /**
     * 初始化搜索popupwindow
     */
    private void searchNote() {
        // The popup is anchored on the header view. Search results get their own adapter over
        // searchList, so the main list is left alone.
        mPopupWindow = new SearchPopupWindow(this, head);
        final NoteListAdapter mAdapter = new NoteListAdapter(this, searchList, R.layout.note_smlistview_item);
        mPopupWindow.setPopSearchListener(new SearchPopupWindow.PopSearchCallBack() {
            @Override
            public void searchContent(String content) {
                // Searches the local database only; an empty query clears the results rather than
                // listing everything.
                List<Note> list = DbNoteUtils.findSearchAll("" + content);
                searchList.clear();
                if (!TextUtils.isEmpty(content) && null != list && list.size() > 0) {
                    searchList.addAll(list);
                }
                mPopupWindow.setAdapter(mAdapter);
            }

            @Override
            public void clickItem(int position) {
                Intent intent = new Intent(NoteAty.this, CreateNoteAty.class);
                intent.putExtra("edit", Constant.EDIT_CODE);
                // position indexes searchList, which is the list the popup's adapter shows.
                intent.putExtra("note", (Serializable) searchList.get(position));
                startActivity(intent);
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 查询便签数据
     */
    private void findNoteList() {
        List<Note> list = DbNoteUtils.findAll();
        if (null != list && list.size() > 0) {
            hasNote();
            noteList.clear();
            noteList.addAll(list);
        } else {
            noNote();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化滑动菜单listview
     */
    private void initSwlistView() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(NoteAty.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DisplayUtil.dip2px(NoteAty.this, 90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        smListView.setMenuCreator(creator);

        smListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The local row and the server copy are removed before the list entry, because the
                // nid is read through position. A failed server delete comes back through the
                // handler's failure branch.
                DbNoteUtils.deleteById(Note.class, noteList.get(position).getNid());
                NoteHttpUtils.deleteOneNote(noteList.get(position).getNid(), handler);
                noteList.remove(position);
                if (noteList.size() == 0) {
                    // Re-reading the database when the last entry is gone switches the screen to
                    // the empty-state layout.
                    findNoteList();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //点击便签条目
        smListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NoteAty.this, CreateNoteAty.class);
                intent.putExtra("edit", Constant.EDIT_CODE);
                // The cast requires Note to implement Serializable; the editor receives this entry
                // together with the edit flag.
                intent.putExtra("note", (Serializable) noteList.get(position));
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.txtLeft, R.id.rl_create_note, R.id.tv_no_note})
    public void clickEvent(View view) {
        // Dispatches on the view id for the three views wired by the binder.
        switch (view.getId()) {
            case R.id.txtLeft:
                this.finish();
                break;
            case R.id.rl_create_note:
            case R.id.tv_no_note:
                //新建便签
                Intent intent = new Intent(NoteAty.this, CreateNoteAty.class);
                // Request code 77 gets no handling in onActivityResult; the list is refreshed
                // through onResume instead.
                startActivityForResult(intent, 77);
                break;

        }
    }

    @Override
    public void onResume() {
        // Fetching on every resume also reloads the list after the user returns from the editor.
        NoteHttpUtils.getNoteList(handler);
        super.onResume();
    }


    private void hasNote() {
        rl_no_note.setVisibility(View.GONE);
        rl_have_note.setVisibility(View.VISIBLE);
    }

    private void noNote() {
        rl_have_note.setVisibility(View.GONE);
        rl_no_note.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 便签列表adapter
     */
    public class NoteListAdapter extends CommonAdapter<Note> {
        public NoteListAdapter(Context context, List<Note> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Note note) {
            // updatetime is read as seconds and scaled to milliseconds, so "1500000000" becomes
            // 1500000000000. A null or non-numeric value makes parseLong throw.
            String date = DateUtil.getDiffOfDayMethod(Long.parseLong(note.getUpdatetime()) * 1000);
            holder.setText(R.id.tv_create_time, date)
                    .setText(R.id.tv_title, note.getTitle());
        }
    }
}
