/*
 * Binds file-browser rows. A folder shows its child file and folder counts and a right arrow; a
 * file shows its size and modification date. Each row then gets its name, a check mark if selected
 * and an icon picked by lowercase extension. Folder rows whose folder count still holds the
 * loading placeholder report their adapter position through PositionCallback. GIF files get a
 * Glide image of the file itself, and any pending Glide request on the icon is cleared first
 * because holders are reused.
 */
package app.fileselect;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zlylib.fileselectorlib.R;
import com.zlylib.fileselectorlib.bean.EssFile;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import util.DateUtils;
import util.FileUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class FileListAdapter extends BaseQuickAdapter<EssFile, BaseViewHolder> {


    /**
     * Receives a row position when a folder row is bound while its counts are still loading; it is
     * optional, since convert skips it when null.
     */
    public interface PositionCallback{
        void onLoading(int position);
    }
    public PositionCallback callback;
    public PositionCallback getCallback() {
        return callback;
    }

    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }

    public FileListAdapter(@Nullable List<EssFile> data) {
        super(R.layout.item_file_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, EssFile item) {

        TextView itemFileListDesc = helper.getView(R.id.tv_item_file_list_desc);

        // The arrow is set in both branches so a recycled folder holder doesn't keep it on a file
        // row.
        if (item.isDirectory()) {
            helper.setVisible(R.id.iv_item_file_select_right, true);

            // item.getChildFolderCount() must not be null here. The callback fires on every bind of
            // such a row, not once.
            if (item.getChildFolderCount().equals("加载中")){//给加载文件夹的条目打标
                if (null!=callback) {
                    // Can be RecyclerView.NO_POSITION (-1), which the callback receives unchanged.
                    callback.onLoading(helper.getAdapterPosition());
                }
            }

            // folder_desc takes the file count first and the folder count second; while loading,
            // the second argument is the placeholder text itself.
            String desc = String.format(getContext().getString(R.string.folder_desc),
                    item.getChildFileCount(), item.getChildFolderCount());

            itemFileListDesc.setText(desc);
        } else {
            helper.setVisible(R.id.iv_item_file_select_right, false);
            // file_desc takes the size text derived from the absolute path first and the formatted
            // modification time second.
            String content = String.format(getContext().getString(R.string.file_desc),
                    FileUtils.getSizeText(item.getAbsolutePath()),
                    DateUtils.format(item.getModifyTime()));
            itemFileListDesc.setText(content);
        }

        helper.setText(R.id.tv_item_file_list, item.getName());//设置标题

        // Visibility is set in both branches because holders are recycled; setting it only for
        // checked items would leave stale marks.
        if (item.isChecked()) {
            helper.setVisible(R.id.checkbox_item_file_list, true);
        } else {
            helper.setVisible(R.id.checkbox_item_file_list, false);
        }
        ImageView ivItemFileSelectLeft = helper.getView(R.id.iv_item_file_select_left);
        // Cancels any Glide load still aimed at this reused ImageView, such as a gif from an
        // earlier bind, so it cannot overwrite the icon set below.
        com.bumptech.glide.Glide.with(getContext()).clear(ivItemFileSelectLeft);


        // Lowercasing makes "IMG.JPG" match the "jpg" case.
        String str = FileUtils.getExtension(item.getName()).toLowerCase();

        switch (str){
            case "apk":
                ivItemFileSelectLeft.setImageResource(R.mipmap.apk);
                break;
            case "avi":
                ivItemFileSelectLeft.setImageResource(R.mipmap.avi);
                break;
            case "doc":
            case "docx":
                ivItemFileSelectLeft.setImageResource(R.mipmap.doc);
                break;
            case "exe":
                ivItemFileSelectLeft.setImageResource(R.mipmap.exe);
                break;
            case "flv":
                ivItemFileSelectLeft.setImageResource(R.mipmap.flv);
                break;
            case "gif":
                // The gif icon shows only until Glide has loaded and center-cropped the file at
                // the absolute path.
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.gif);
                com.bumptech.glide.Glide.with(getContext())
                        .load(item.getAbsolutePath())
                        .apply(options).into(ivItemFileSelectLeft);

                break;
            // Still images get a fixed icon rather than a thumbnail; only gif loads the file.
            case "png":
            case "jpeg":
            case "jpg":
                ivItemFileSelectLeft.setImageResource(R.mipmap.jpg);
                break;
            case "mp3":
                ivItemFileSelectLeft.setImageResource(R.mipmap.mp3);
                break;
            case "mp4":
            case "f4v":
                ivItemFileSelectLeft.setImageResource(R.mipmap.movie);
                break;
            case "pdf":
                ivItemFileSelectLeft.setImageResource(R.mipmap.pdf);
                break;
            case "ppt":
            case "pptx":
                ivItemFileSelectLeft.setImageResource(R.mipmap.ppt);
                break;
            case "wav":
                ivItemFileSelectLeft.setImageResource(R.mipmap.wav);
                break;
            case "xls":
            case "xlsx":
                ivItemFileSelectLeft.setImageResource(R.mipmap.xls);
                break;
            case "zip":
                ivItemFileSelectLeft.setImageResource(R.mipmap.zip);
                break;
            // Any other extension falls back to the folder or document icon, chosen by
            // item.isDirectory().
            default:
                if (item.isDirectory()){
                    ivItemFileSelectLeft.setImageResource(R.mipmap.folder);
                }else{
                    ivItemFileSelectLeft.setImageResource(R.mipmap.documents);
                }
                break;
        }
    }

}
