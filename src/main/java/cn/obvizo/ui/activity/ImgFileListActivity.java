/*
 * Lets the user pick images for a note in two steps: first a list of folders that hold images,
 * then a grid of one folder's images where each tap toggles selection. loadFolders queries the
 * media store on a background thread and groups file paths by parent directory. It then hands the
 * result to the UI thread, which fills mFolderImages and builds one ImageFolder per directory for
 * the list adapter. Choosing a folder copies its paths into mImages for the grid adapter.
 * Selections in mSelected persist across folders, and the toolbar's done button returns them to
 * CreateNoteAty, while back from the grid returns to the folder list.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.ImageFolder;
import cn.obvizo.ui.activity.note.CreateNoteAty;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.ToolbarBuilder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 笔记插图：先选相册，再多选图片，完成后把路径以 "files" 交给笔记编辑页
 */
public class ImgFileListActivity extends BaseAty {

    /**
     * Package-private because the generated binder assigns it directly. ButterKnife.bind in
     * onCreate must run before any use.
     */
    @Bind(R.id.lv_img_folder)
    ListView mLvFolder;
    @Bind(R.id.gv_img_file)
    GridView mGvFile;

    /** 相册路径 -> 其中的图片 */
    private final Map<String, List<String>> mFolderImages = new LinkedHashMap<>();
    /**
     * Holds one entry per key of mFolderImages, in the same order; folder list positions index
     * into this.
     */
    private final List<ImageFolder> mFolders = new ArrayList<>();
    /**
     * Holds the paths of the folder now shown in the grid; grid positions index into this.
     */
    private final List<String> mImages = new ArrayList<>();
    /**
     * Holds the selected paths across all folders, in tap order. A path appears at most once,
     * because a tap removes it if it is present and adds it otherwise.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private FolderAdapter mFolderAdapter;
    private ImageAdapter mImageAdapter;
    /**
     * Name of the open folder, kept so the toolbar can be redrawn with the new count after each
     * tap.
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_img_file_list);
        ButterKnife.bind(this);

        mFolderAdapter = new FolderAdapter();
        mLvFolder.setAdapter(mFolderAdapter);
        mLvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showImages(mFolders.get(position));
            }
        });
        mImageAdapter = new ImageAdapter();
        mGvFile.setAdapter(mImageAdapter);
        mGvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImages.get(position);
                // remove returns false when the path was not selected, so one tap toggles. Tapping
                // the same image twice leaves mSelected as it was.
                if (!mSelected.remove(path)) {
                    mSelected.add(path);
                }
                mImageAdapter.notifyDataSetChanged();
                // Rebuilds the toolbar so the done label shows the new count.
                showImageTitle(mTitle);
            }
        });
        // The folder list is shown, still empty, while the background query runs; the adapter is
        // refreshed when the query finishes.
        showFolders();
        loadFolders();
    }

    /**
     * Switches to the folder list and resets the toolbar: no right button, and the left click
     * finishes the activity. Selections are kept.
     */
    private void showFolders() {
        mGvFile.setVisibility(View.GONE);
        mLvFolder.setVisibility(View.VISIBLE);
        getToolbarBuilder().showLeft(false)
                .withBack(true)
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        finish();
                    }
                })
                .withTitle("相册")
                .showRight(false)
                .show();
    }

    /**
     * The folder's top image path holds the directory key used in mFolderImages, as set in
     * loadFolders, so this lookup finds that folder's list.
     */
    private void showImages(ImageFolder folder) {
        mImages.clear();
        mImages.addAll(mFolderImages.get(folder.getTopImagePath()));
        mImageAdapter.notifyDataSetChanged();
        mLvFolder.setVisibility(View.GONE);
        mGvFile.setVisibility(View.VISIBLE);
        mTitle = folder.getFolderName();
        showImageTitle(mTitle);
    }

    /**
     * Rebuilds the whole toolbar on each call. The done label has no count when nothing is
     * selected and has the count in parentheses otherwise, so three selections show (3). The left
     * click goes through onBackPressed, which returns to the folder list.
     */
    private void showImageTitle(String title) {
        getToolbarBuilder().showLeft(false)
                .withBack(true)
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        onBackPressed();
                    }
                })
                .withTitle(title)
                .showRight(true)
                .withRight(mSelected.isEmpty() ? "完成" : String.format("完成(%d)", mSelected.size()))
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        sendSelected();
                    }
                })
                .show();
    }

    /**
     * 笔记编辑页已在栈中，带着图片回到它
     */
    private void sendSelected() {
        // Pressing done with nothing selected does nothing and keeps the screen open.
        if (mSelected.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, CreateNoteAty.class);
        intent.putExtra("MoreImg", "MoreImg");
        // A new list is passed, so later changes to mSelected do not reach the intent.
        intent.putStringArrayListExtra("files", new ArrayList<>(mSelected));
        // If the note editor is already in the task, CLEAR_TOP with SINGLE_TOP drops the
        // activities above it and delivers this intent to that instance instead of creating a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Grid visibility tells which step is on screen.
        if (mGvFile.getVisibility() == View.VISIBLE) {
            showFolders();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 按所在文件夹归类相册中的图片，新的在前
     */
    private void loadFolders() {
        // Dismissed in the UI-thread callback once the query has completed.
        showWaitingDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built entirely on the worker thread and handed to the UI thread only afterwards,
                // so the activity's own collections are changed only on the main thread.
                final Map<String, List<String>> folderImages = new LinkedHashMap<>();
                // Only the file path column is read, newest modification first. Because a
                // LinkedHashMap keeps first-insertion order, folders come out ordered by their
                // newest image, and each folder's list is newest first.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        File file = path == null ? null : new File(path);
                        // Skips rows with no path, files that no longer exist on disk, and paths
                        // without a parent directory, so every kept path has a folder key.
                        if (file == null || !file.exists() || file.getParentFile() == null) {
                            continue;
                        }
                        // For example, /sdcard/DCIM/Camera/a.jpg goes into the list keyed by
                        // /sdcard/DCIM/Camera.
                        String dir = file.getParent();
                        List<String> images = folderImages.get(dir);
                        if (images == null) {
                            images = new ArrayList<>();
                            folderImages.put(dir, images);
                        }
                        images.add(path);
                    }
                    cursor.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The query can outlive the screen, so results are dropped once the
                        // activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        dismissWaitingDialog();
                        mFolderImages.clear();
                        mFolderImages.putAll(folderImages);
                        mFolders.clear();
                        // Each folder is named after the last segment of its directory (Camera in
                        // the example above), counts its images, and uses its first, newest image
                        // as the cover. get(0) always has an element, because a list is only
                        // created together with its first path.
                        for (Map.Entry<String, List<String>> entry : folderImages.entrySet()) {
                            ImageFolder folder = new ImageFolder();
                            // The directory itself, not an image path, is stored here; showImages
                            // looks it up in mFolderImages by this value.
                            folder.setTopImagePath(entry.getKey());
                            folder.setFolderName(new File(entry.getKey()).getName());
                            folder.setImageCounts(entry.getValue().size());
                            folder.setAblumPath(entry.getValue().get(0));
                            mFolders.add(folder);
                        }
                        mFolderAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Builds each row in code the first time and reuses convertView afterwards. A row is a 60dp
     * cover image followed by the name and count, such as Camera(12). getView relies on the child
     * order: index 0 is the image and index 1 is the text.
     */
    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFolders.size();
        }

        @Override
        public ImageFolder getItem(int position) {
            return mFolders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int padding = DisplayUtil.dip2px(context, 10);
                int size = DisplayUtil.dip2px(context, 60);
                row = new LinearLayout(context);
                row.setPadding(padding, padding, padding, padding);
                ImageView ivAlbum = new ImageView(context);
                ivAlbum.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(ivAlbum, new LinearLayout.LayoutParams(size, size));
                TextView tvName = new TextView(context);
                tvName.setPadding(padding, 0, padding, 0);
                tvName.setTextSize(16);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
                tvName.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(tvName, lp);
            }
            ImageFolder folder = mFolders.get(position);
            // Paths become file URIs for the image loader.
            ImageLoader.getInstance().displayImage("file://" + folder.getAblumPath(), (ImageView) row.getChildAt(0));
            ((TextView) row.getChildAt(1)).setText(String.format("%s(%d)", folder.getFolderName(), folder.getImageCounts()));
            return row;
        }
    }

    /**
     * Each cell is a frame in which the image fills the space and a checkbox in the top-right
     * corner shows whether the path is in mSelected.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public String getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            FrameLayout item = (FrameLayout) convertView;
            if (item == null) {
                // Cell height is a third of the grid width, so a width of 1080px gives 360px.
                // Before layout the grid width is 0, so 110dp is used instead. The height is fixed
                // when the cell is created and stays with it when the cell is reused.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : DisplayUtil.dip2px(context, 110);
                item = new FrameLayout(context);
                item.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView ivImage = new ImageView(context);
                ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.addView(ivImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox cbSelect = new CheckBox(context);
                // The checkbox is neither clickable nor focusable, so taps reach the grid's item
                // click listener, which owns the selection.
                cbSelect.setClickable(false);
                cbSelect.setFocusable(false);
                item.addView(cbSelect, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            String path = mImages.get(position);
            ImageLoader.getInstance().displayImage("file://" + path, (ImageView) item.getChildAt(0));
            ((CheckBox) item.getChildAt(1)).setChecked(mSelected.contains(path));
            return item;
        }
    }
}
