/*
 * Backs a RecyclerView in which each row stands for one group of DownloadTask objects that share a
 * type id, and drives downloading, updating and opening that group's data. Binding counts the
 * files already on disk under the type's folder, reads stored md5 values and finish flags from
 * DataStoreUtils, and checks ActiveTaskRegistry to pick a row state shown by the start button's
 * text. A click branches on that text. DownloadObserver callbacks write flags and md5 values back
 * and notify the activity through LiveDataNoLifeCyleBus, so the next bind sees the new state.
 */
package com.telbenex.diagnostictool.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.activitys.ChexiActivity;
import com.telbenex.diagnostictool.activitys.DownloadActivity;
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import download.ActiveTaskRegistry;
import download.DownloadListener;
import download.DownloadManager;
import download.DownloadTask;

import app.ui.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.library.util.LiveDataNoLifeCyleBus;

import app.util.AppUtils;

/**
 * Rows are indexed by position into listmap. Every inner list must be non-empty, because binding
 * reads its element 0 for the type id, the checked flag and the title.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
    /**
     * One entry per row. Only the first task of each inner list carries the row's checked flag,
     * and the checkbox listener writes that flag back in place.
     */
    ArrayList<List<DownloadTask>> listmap;
    /**
     * Supplies strings, drawables, the external files directory and navigation, and is told when
     * the last row has been bound.
     */
    DownloadActivity activity;

    /**
     * Main-looper handler; observer callbacks post through it, so their view updates and adapter
     * notifications run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    BleConnetDeviceParams deviceParams;

    public DownloadAdapter(DownloadActivity activity, ArrayList<List<DownloadTask>> listmap, BleConnetDeviceParams deviceParams) {
        this.activity = activity;
        this.listmap = listmap;
        this.deviceParams = deviceParams;
    }

    /**
     * Builds the row title for a type id by joining localized names with slashes. Any id without a
     * branch keeps the initial literal, so a new type id needs a branch here as well as in
     * getTotalSize and in each type-to-folder switch below.
     */
    public String BiaotiStr(int types) {
        String biaoti = "BMW";
        if (types == 100) {
            biaoti = activity.getString(R.string.car_bmw_txt) + "/" + activity.getString(R.string.car_mini_txt) + "/" + activity.getString(R.string.car_rolls_txt); //    BMW/MINI/RR
        } else if (types == 101) {
            biaoti = activity.getString(R.string.car_honda_txt) + "/" + activity.getString(R.string.car_acura_txt); //    Honda/Acura
        } else if (types == 102) {
            biaoti = activity.getString(R.string.car_nissan_txt) + "/" + activity.getString(R.string.car_Infiniti_txt);  //      NISSAN/Infiniti
        } else if (types == 103) {
            biaoti = activity.getString(R.string.car_gm_txt) + "/" + activity.getString(R.string.car_chevrolet_txt) + "/" + activity.getString(R.string.car_buick_txt) + "/" + activity.getString(R.string.car_cadillac_txt) + "/" + activity.getString(R.string.car_gmc_txt) + "/" + activity.getString(R.string.car_pontiac_txt) + "/" + activity.getString(R.string.car_saturn_txt) + "/" + activity.getString(R.string.car_hummer_txt) + "/" + activity.getString(R.string.car_holden_txt);   //          GM/Chevrolet/Buick/Cadillac/GMC/Pontiac/Saturn/Hummer/Holden
        } else if (types == 99) {
            // Type 99 gets a fixed, untranslated title instead of a string resource.
            biaoti = "OBD";
        } else if (types == 105) {
            biaoti = activity.getString(R.string.car_vw_txt) + "/" + activity.getString(R.string.car_audi_txt) + "/" + activity.getString(R.string.car_bentley_txt) + "/" + activity.getString(R.string.car_lamborghini_txt) + "/" + activity.getString(R.string.car_bugatti_txt) + "/" + activity.getString(R.string.car_seat_txt) + "/" + activity.getString(R.string.car_skoda_txt);   //     vw/audi/bentley/lamborghini/Bugatti/SEAT/skoda
        } else if (types == 104) {
            biaoti = activity.getString(R.string.car_benz_txt) + "/" + activity.getString(R.string.car_maybach_txt);//     BENZ/Maybach
        } else if (types == 106) {
            biaoti = activity.getString(R.string.car_ford_txt) + "/" + activity.getString(R.string.car_lincoln_txt) + "/" + activity.getString(R.string.car_mercury_txt);   //     Ford/Lincoln/Mercury
        } else if (types == 107) {
            biaoti = activity.getString(R.string.car_toyota_txt) + "/" + activity.getString(R.string.car_lexus_txt);   //    TOYOTA/Lexus
        } else if (types == 108) {
            biaoti = activity.getString(R.string.car_mazada_txt);    //       Mazada
        } else if (types == 109) {
            biaoti = activity.getString(R.string.car_sibalu_txt);    //      斯巴鲁
        } else if (types == 201) {
            biaoti = activity.getString(R.string.home_page_battery_match);    //      电池匹配
        } else if (types == 202) {
            biaoti = activity.getString(R.string.home_page_oil_set);    //      机油归零
        } else if (types == 110) {
            biaoti = activity.getString(R.string.car_suzuki_txt);    //      suzuki
        } else if (types == 111) {
            biaoti = activity.getString(R.string.car_sanling_txt);    //      三菱
        } else if (types == 203) {
            biaoti = activity.getString(R.string.epb_reset_str1);    //      EPB Reset
        } else if (types == 204) {
            biaoti = activity.getString(R.string.dpf_str1);    //      DPF
        } else if (types == 112){
            biaoti = activity.getString(R.string.car_vaz_txt);
        } else if (types == 113) {
            biaoti = activity.getString(R.string.car_hyundai_txt);
        } else if (types == 114) {
            biaoti = activity.getString(R.string.car_opel_txt);
        } else if (types == 115) {
            biaoti = activity.getString(R.string.car_renault_txt) + "/" + activity.getString(R.string.car_dacia_txt) + "/" + activity.getString(R.string.car_samsung_txt);
        } else if (types == 116){
            biaoti = activity.getString(R.string.car_kia_txt);
        }
        return biaoti;
    }

    /**
     * Counts only the regular files directly inside path and ignores subdirectories. A missing
     * path, or one that is not a directory, makes listFiles return null, and the result is then 0.
     * The names are collected only so they can be counted.
     */
    public int getAllDataFileName(String path) {
        ArrayList<String> arrayList = new ArrayList<>();
        File file = new File(path);
        File[] tempList = file.listFiles();
        if (tempList == null) {
            return 0;
        }
        for (int i = 0; i < tempList.length; i++) {
            if (tempList[i].isFile()) {
                arrayList.add(tempList[i].getName());
            }
        }
        return arrayList.size();
    }

    /**
     * Sums the byte lengths of the regular files in the given array and skips directories. A null
     * array gives 0.
     */
    public long getAllDataFileNameSize(File[] file) {
        long sizefile = 0;
        File file1;
        File[] tempList = file;
        if (tempList == null) {
            return 0;
        }
        for (int i = 0; i < tempList.length; i++) {
            if (tempList[i].isFile()) {
                file1 = tempList[i];
                sizefile += file1.length();
            }
        }
        return sizefile;
    }

    /**
     * Maps the static DownloadActivity.language to a language folder name. A value ending in zh
     * maps to cn, and any suffix not listed falls back to en. Only type 99 uses this mapping; the
     * other types use ZhenDuanUtils.getCountryLanuageCar.
     */
    public String getCountryLanuage2() {
        //  根据语言切换不同的字符串
        String cn = DownloadActivity.language;
        // The checks use endsWith, so only the tail of the language value matters, and the first
        // matching branch wins.
        if (cn.endsWith("zh")) {
            return "cn";
        } else if (cn.endsWith("en")) {
            return "en";
        } else if (cn.endsWith("de")) {
            return "de";
        } else if (cn.endsWith("es")) {
            return "es";
        } else if (cn.endsWith("fr")) {
            return "fr";
        } else if (cn.endsWith("it")) {
            return "it";
        } else if (cn.endsWith("pl")) {
            return "pl";
        } else if (cn.endsWith("ru")) {
            return "ru";
        } else {
            return "en";
        }
    }

    /**
     * The result comes only from summing the lengths of saveDir/fileName over listdownloader.
     * File.length returns 0 for a file that does not exist, so a group that is partly downloaded
     * yields the bytes on disk so far. Example: two finished 1.5 MB files plus one task not yet
     * started give 3 MB.
     */
    public long getFileSize(File[] files, File[] cn, String externalDir3, int types, String externalDir, boolean downloadflag, List<DownloadTask> listdownloader) {
        //  车辆数据文件大小
        long sizefile = 0;
        for (DownloadTask downloader : listdownloader) {
            File saveFile = new File(downloader.getSaveDir() + "/" + downloader.getFileName());
            sizefile += saveFile.length();
        }
        return sizefile;
    }

    /**
     * Reads the stored byte total for a type from DataStoreUtils under a key fixed per type. An
     * unknown type id, or a key that was never written, yields 0.
     */
    public long getTotalSize(int types) {
        //  一个车系的数据总共大小
        long total = 0;
        if (types == 100) {
            total = DataStoreUtils.INSTANCE.getSyncData("bmwtotalsize", 0L);
        } else if (types == 101) {
            total = DataStoreUtils.INSTANCE.getSyncData("hondatotalsize", 0L);
        } else if (types == 102) {
            total = DataStoreUtils.INSTANCE.getSyncData("nissantotalsize", 0L);
        } else if (types == 103) {
            total = DataStoreUtils.INSTANCE.getSyncData("gmtotalsize", 0L);
        } else if (types == 104) {
            total = DataStoreUtils.INSTANCE.getSyncData("benztotalsize", 0L);
        } else if (types == 105) {
            total = DataStoreUtils.INSTANCE.getSyncData("vwtotalsize", 0L);
        } else if (types == 106) {
            total = DataStoreUtils.INSTANCE.getSyncData("fordtotalsize", 0L);
        } else if (types == 107) {
            total = DataStoreUtils.INSTANCE.getSyncData("toyotatotalsize", 0L);
        } else if (types == 108) {
            total = DataStoreUtils.INSTANCE.getSyncData("mazdatotalsize", 0L);
        } else if (types == 109) {
            total = DataStoreUtils.INSTANCE.getSyncData("subarutotalsize", 0L);
        } else if (types == 201) {
            total = DataStoreUtils.INSTANCE.getSyncData("bmstotalsize", 0L);
        } else if (types == 202) {
            total = DataStoreUtils.INSTANCE.getSyncData("oilresettotalsize", 0L);
        } else if (types == 110) {
            total = DataStoreUtils.INSTANCE.getSyncData("suzukitotalsize", 0L);
        } else if (types == 111) {
            total = DataStoreUtils.INSTANCE.getSyncData("mitsubishitotalsize", 0L);
        } else if (types == 203) {
            total = DataStoreUtils.INSTANCE.getSyncData("epbtotalsize", 0L);
        } else if (types == 204) {
            total = DataStoreUtils.INSTANCE.getSyncData("dpftotalsize", 0L);
        } else if (types == 112) {
            total = DataStoreUtils.INSTANCE.getSyncData("vaztotalsize", 0L);
        } else if (types == 113) {
            total = DataStoreUtils.INSTANCE.getSyncData("hyundaitotalsize", 0L);
        } else if (types == 114) {
            total = DataStoreUtils.INSTANCE.getSyncData("opeltotalsize", 0L);
        } else if (types == 115) {
            total = DataStoreUtils.INSTANCE.getSyncData("renaulttotalsize", 0L);
        } else if (types == 99) {
            total = DataStoreUtils.INSTANCE.getSyncData("obdtotalsize", 0L);
        } else if (types == 116) {
            total = DataStoreUtils.INSTANCE.getSyncData("kiatotalsize", 0L);
        }
        return total;
    }

    /**
     * Replaces the list reference and redraws every row without diffing, so each row is rebound
     * and its state is worked out again from disk and DataStoreUtils.
     */
    public void notifyDatas(ArrayList<List<DownloadTask>> listmap) {
        this.listmap = listmap;
        notifyDataSetChanged();
    }

    /**
     * 切换为下载中的显示
     */
    public void setDownloadStart(DownloadViewHolder holder) {
        // Hides the file-count pair and the status text and shows the byte-size pair with its
        // separator. This is the layout used while a group is downloading.
        holder.showText.setVisibility(View.GONE);
        holder.tv_totalcount.setVisibility(View.GONE);
        holder.currentSize.setVisibility(View.VISIBLE);
        holder.tvTotalsize.setVisibility(View.VISIBLE);
        holder.tv_temp.setVisibility(View.VISIBLE);
        holder.tvDownloadsuccess.setVisibility(View.GONE);
    }

    /**
     * 隐藏下载进度文本,设置状态文本
     */
    public void setDownloadSuccess(DownloadViewHolder holder, String str) {
        // Hides every progress text, including the status view itself. The status text is stored
        // while that view stays gone, and onBindViewHolder hides the view again at the end of
        // every bind.
        holder.showText.setVisibility(View.GONE);
        holder.tv_totalcount.setVisibility(View.GONE);
        holder.currentSize.setVisibility(View.GONE);
        holder.tvTotalsize.setVisibility(View.GONE);
        holder.tv_temp.setVisibility(View.GONE);
        holder.tvDownloadsuccess.setVisibility(View.GONE);
        holder.tvDownloadsuccess.setText(str);
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_relist_item_new, parent, false);

        return new DownloadViewHolder(view);
    }

    /**
     * 显示
     */
    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        {
            // Picks one of five palettes by position mod 5 so that neighbouring rows differ.
            // Example: position 7 gives 7 % 5 = 2, which selects the third drawable and colour
            // set. The five branches cover every remainder of a non-negative position.
            if (position % 5 == 0) {
                holder.tv_1.setBackgroundResource(R.drawable.download_back_drawable_1);
                holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_back_1));
                holder.currentSize.setTextColor(activity.getResources().getColor(R.color.progress_color_1));
            } else if (position % 5 == 1) {
                holder.tv_1.setBackgroundResource(R.drawable.download_back_drawable_2);
                holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_back_2));
                holder.currentSize.setTextColor(activity.getResources().getColor(R.color.progress_color_2));
            } else if (position % 5 == 2) {
                holder.tv_1.setBackgroundResource(R.drawable.download_back_drawable_3);
                holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_back_3));
                holder.currentSize.setTextColor(activity.getResources().getColor(R.color.progress_color_3));
            } else if (position % 5 == 3) {
                holder.tv_1.setBackgroundResource(R.drawable.download_back_drawable_4);
                holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_back_4));
                holder.currentSize.setTextColor(activity.getResources().getColor(R.color.progress_color_4));
            } else if (position % 5 == 4) {
                holder.tv_1.setBackgroundResource(R.drawable.download_back_drawable_5);
                holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_back_5));
                holder.currentSize.setTextColor(activity.getResources().getColor(R.color.progress_color_5));
            }
            // Resets the holder to the idle look before a state is chosen, because a recycled
            // holder keeps whatever the previous row left on it.
            holder.startBtn.setBackground(activity.getResources().getDrawable(R.drawable.download_start_btn1));
            holder.progressBar.setVisibility(View.GONE);
            holder.startBtn.setVisibility(View.VISIBLE);
            holder.iv_hongdian.setVisibility(View.GONE);

            List<DownloadTask> downloaders;
            // The row's task group. Element 0 supplies the type id, and that id string must parse
            // as an integer, or Integer.valueOf throws during binding.
            downloaders = listmap.get(position);
            // The total count is the task list size. It is read back from this view below as
            // totalCount.
            holder.tv_totalcount.setText(downloaders.size() + "");
            //  获取语言
            int types = Integer.valueOf(downloaders.get(0).getTypeId());
            // Language folder name for this type. Type 99 overrides it below with
            // getCountryLanuage2.
            String cn = ZhenDuanUtils.getCountryLanuageCar(DownloadActivity.language, types);
            // App-specific external storage root; every type folder lives under it.
            String externalDir = activity.getExternalFilesDir(null).getPath();
            String externalDir2;
            String externalDir3;
            // externalDir2 and externalDir3 always receive the same path. A type id with no branch
            // falls back to the storage root itself.
            if (types == 100) {
                externalDir2 = externalDir + "/bmw";
                externalDir3 = externalDir + "/bmw";
            } else if (types == 101) {
                externalDir2 = externalDir + "/honda";
                externalDir3 = externalDir + "/honda";
            } else if (types == 102) {
                externalDir2 = externalDir + "/nissan";
                externalDir3 = externalDir + "/nissan";
            } else if (types == 103) {
                externalDir2 = externalDir + "/gm";
                externalDir3 = externalDir + "/gm";
            } else if (types == 104) {
                externalDir2 = externalDir + "/benz";
                externalDir3 = externalDir + "/benz";
            } else if (types == 105) {
                externalDir2 = externalDir + "/vw";
                externalDir3 = externalDir + "/vw";
            } else if (types == 106) {
                externalDir2 = externalDir + "/ford";
                externalDir3 = externalDir + "/ford";
            } else if (types == 107) {
                externalDir2 = externalDir + "/toyota";
                externalDir3 = externalDir + "/toyota";
            } else if (types == 108) {
                externalDir2 = externalDir + "/mazda";
                externalDir3 = externalDir + "/mazda";
            } else if (types == 109) {
                externalDir2 = externalDir + "/subaru";
                externalDir3 = externalDir + "/subaru";
            } else if (types == 201) {
                externalDir2 = externalDir + "/bms";
                externalDir3 = externalDir + "/bms";
            } else if (types == 202) {
                externalDir2 = externalDir + "/oilreset";
                externalDir3 = externalDir + "/oilreset";
            } else if (types == 110) {
                externalDir2 = externalDir + "/suzuki";
                externalDir3 = externalDir + "/suzuki";
            } else if (types == 111) {
                externalDir2 = externalDir + "/mitsubishi";
                externalDir3 = externalDir + "/mitsubishi";
            } else if (types == 203) {
                externalDir2 = externalDir + "/epb";
                externalDir3 = externalDir + "/epb";
            } else if (types == 204) {
                externalDir2 = externalDir + "/dpf";
                externalDir3 = externalDir + "/dpf";
            } else if (types == 112) {
                externalDir2 = externalDir + "/vaz";
                externalDir3 = externalDir + "/vaz";
            } else if (types == 113) {
                externalDir2 = externalDir + "/hyundai";
                externalDir3 = externalDir + "/hyundai";
            } else if (types == 114) {
                externalDir2 = externalDir + "/opel";
                externalDir3 = externalDir + "/opel";
            } else if (types == 115) {
                externalDir2 = externalDir + "/renault";
                externalDir3 = externalDir + "/renault";
            } else if (types == 99) {
                externalDir2 = externalDir + "/obd";
                externalDir3 = externalDir + "/obd";
                // Only type 99 takes its language folder from getCountryLanuage2.
                cn = getCountryLanuage2();
            } else if (types == 116) {
                externalDir2 = externalDir + "/kia";
                externalDir3 = externalDir + "/kia";
            } else {
                externalDir2 = externalDir;
                externalDir3 = externalDir2;
            }

            // The local file count is the number of entries in the type's folder directory plus
            // those in its language directory. listFiles returns null for a missing directory, and
            // that counts as 0.
            File file1 = new File(externalDir2 + "/folder");
            File file2 = new File(externalDir2 + "/" + cn);
            File[] files = file1.listFiles();
            int mSize2 = 0;
            if (files != null) {
                mSize2 = files.length;
            }
            File[] file_cn = file2.listFiles();
            int mSize_cn = 0;
            if (file_cn != null) {
                mSize_cn = file_cn.length;
            }
            // Example: 6 entries in folder and 4 in the language directory give allCount = 10.
            int allCount = mSize2 + mSize_cn;
            // Type 107 also counts three region directories, but only when all three exist. If any
            // one of them is missing, none of the three is added.
            if (types == 107) {
                File file3 = new File(externalDir2 + "/EU");
                File file4 = new File(externalDir2 + "/JP");
                File file5 = new File(externalDir2 + "/NA");
                if (file3.listFiles() != null && file4.listFiles() != null && file5.listFiles() != null) {
                    allCount += file3.listFiles().length + file4.listFiles().length + file5.listFiles().length;
                }
            }
            // The checkbox mirrors the checked flag stored on the group's first task, because the
            // holder may be recycled from another row.
            boolean ischecked = downloaders.get(0).isChecked();
            new StringBuilder().append("ischecked=").append(ischecked);
            if (ischecked) {
                holder.item_cb.setChecked(true);
            } else {
                holder.item_cb.setChecked(false);
            }
            //  点击条目,切换勾选框
            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards clicks on the row card to the checkbox, so both paths run the same
                    // toggle listener.
                    holder.item_cb.performClick();
                }
            });
            //  切换勾选状态
            holder.item_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle acts only while the checkbox is visible. The downloading and
                    // finished states hide it, so clicks on those rows change nothing.
                    if (holder.item_cb.getVisibility() == View.VISIBLE) {
                        // Reads the group by the position captured at bind time, flips the first
                        // task's checked flag, and writes the same objects back into listmap.
                        List<DownloadTask> mlist_data = listmap.get(position);
                        DownloadTask downloadTask = mlist_data.get(0);
                        if (downloadTask.isChecked()) {
                            downloadTask.setChecked(false);
                            holder.item_cb.setChecked(false);
                        } else {
                            downloadTask.setChecked(true);
                            holder.item_cb.setChecked(true);
                        }
                        mlist_data.set(0, downloadTask);
                        listmap.set(position, mlist_data);
                    }

                }
            });
            // 区域一,标题设置
            if (downloaders.size() > 0) {
                // The title comes from the first task's type id through BiaotiStr.
                holder.tv_center.setVisibility(View.VISIBLE);
                holder.tv_center.setText(BiaotiStr(Integer.valueOf(downloaders.get(0).getTypeId())));
                // The shown downloaded count is allCount capped at the group size, because the
                // directories can hold more files than this group lists. Example: allCount 12 with
                // 10 tasks shows 10, and allCount 4 shows 4.
                int showText = allCount;
                if (allCount >= downloaders.size()) {
                    showText = downloaders.size();
                }
                holder.showText.setText(showText + "");
            }
            // Both counts are parsed back from the views just filled, so those views must hold
            // plain integers.
            int showCount = Integer.valueOf(holder.showText.getText().toString());
            int totalCount = Integer.valueOf(holder.tv_totalcount.getText().toString());
            //  是否已有任务在下载队列中
            boolean isDownloading = false;
            // The row counts as downloading if any one of its tasks is registered in
            // ActiveTaskRegistry.
            for (DownloadTask downloader : downloaders) {
                if (ActiveTaskRegistry.activeTasks.containsKey(downloader.getTaskId())) {
                    isDownloading = true;
                    break;
                }
            }
            // Bytes on disk for the group and the stored total together drive the size labels and
            // the progress bar.
            long currentsize = getFileSize(files, file_cn, externalDir3, types, externalDir2, true, downloaders);
            long total = getTotalSize(types);
            // Counts the tasks whose md5 check passed. The finished state is chosen only when this
            // reaches the group size.
            int finishcount = 0;
            // Decides the row state in priority order: downloading, too few local files, md5
            // changed, then finished or not finished. Every branch except a finished task ends
            // with break, so the loop goes past a task only while that task is finished.
            for (DownloadTask downloadTask : downloaders) {
                // Downloading state: hides the checkbox and the button, makes the button
                // unclickable, and shows the linear bar with byte sizes.
                if (isDownloading) {
                    holder.currentSize.setText(AppUtils.formatFileSize(currentsize) + "");
                    holder.tvTotalsize.setText(AppUtils.formatFileSize(total) + "");
                    holder.item_cb.setChecked(false);
                    holder.item_cb.setVisibility(View.INVISIBLE);
                    holder.startBtn.setText(activity.getString(R.string.enter_download));
                    setDownloadStart(holder);
                    holder.startBtn.setClickable(false);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.startBtn.setVisibility(View.INVISIBLE);
                    holder.progressBar1.setVisibility(View.GONE);
                    holder.progressBar.setMax(100);
                    // The percentage is current over total times 100, truncated by the int cast.
                    // Example: 30 MB of 120 MB gives 25.
                    holder.progressBar.setProgress((int) ((float) currentsize / (float) total * 100));
                    break;
                }
                // Start state: fewer local files than tasks means the data is incomplete, so the
                // button offers to start and the checkbox is shown. showCount never exceeds
                // totalCount because of the cap above.
                if (showCount < totalCount) {
                    holder.item_cb.setVisibility(View.VISIBLE);
                    holder.startBtn.setText(activity.getString(R.string.enter_start));
                    holder.startBtn.setBackground(activity.getResources().getDrawable(R.drawable.download_start_btn1));
                    holder.startBtn.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.btn_download_left_1), null, null, null);
                    holder.startBtn.setTextColor(activity.getResources().getColor(R.color.download_btn_text_1));
                    holder.startBtn.setClickable(true);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.startBtn.setVisibility(View.VISIBLE);
                    holder.progressBar1.setVisibility(View.GONE);
                    setDownloadSuccess(holder, activity.getString(R.string.download_start));
                    break;
                }
                // This path is the key for the stored md5, and in lowercase with a suffix it is
                // also the key for the finish flag.
                String filename = downloadTask.getSaveDir() + "/" + downloadTask.getFileName();
                //  用md5判断文件是否有更新
                String md5_2 = DataStoreUtils.INSTANCE.getSyncData(filename, "");
                // Type 99 ignores the stored value and hashes the file on disk instead.
                if (types == 99) {
                    File filemd5 = new File(filename);
                    md5_2 = AppUtils.computeMd5RandomAccess(filemd5);
                }
                // Update state: the md5 comparison ignores case and is skipped when the stored
                // value is empty, so a task with no stored md5 counts as unchanged. The red dot
                // marks the group as having newer data.
                if (!md5_2.toLowerCase().equals(downloadTask.getMd5().toLowerCase()) && !"".equals(md5_2)) {
                    //  说明升级啦,出现了小红点
                    holder.iv_hongdian.setVisibility(View.VISIBLE);
                    holder.startBtn.setText(activity.getString(R.string.ble_gujian_gengxin));
                    holder.item_cb.setVisibility(View.VISIBLE);
                    holder.startBtn.setClickable(true);
                    holder.startBtn.setBackground(activity.getResources().getDrawable(R.drawable.download_start_btn1));
                    holder.startBtn.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.btn_download_left_3), null, null, null);
                    holder.startBtn.setTextColor(activity.getResources().getColor(R.color.download_btn_text_3));
                    holder.progressBar.setVisibility(View.GONE);
                    holder.startBtn.setVisibility(View.VISIBLE);
                    holder.progressBar1.setVisibility(View.GONE);
                    setDownloadSuccess(holder, activity.getString(R.string.ble_gujian_gengxin));
                    break;
                }
                // Reached only for a task whose md5 matched or had no stored value.
                finishcount++;
                //  文件标记了下载完成
                int finish = DataStoreUtils.INSTANCE.getSyncData(filename.toLowerCase() + "downloadfinish", 0);
                // The finish flag is 1 once DownloadObserver.onFinish has run for this path. Type
                // 99 treats every file as finished.
                if (types == 99) {
                    finish = 1;
                }
                if (finish == 1) {
                    // The button switches to the diagnose label only when the last task is also
                    // finished. Example: with 3 tasks, finishcount reaches 3 on the third pass.
                    if (finishcount == totalCount) {
                        holder.startBtn.setText(activity.getString(R.string.enter_zhenduan));
                        holder.startBtn.setBackground(activity.getResources().getDrawable(R.drawable.download_start_btn1));
                        holder.startBtn.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.btn_download_left_2), null, null, null);
                        holder.startBtn.setTextColor(activity.getResources().getColor(R.color.download_btn_text_2));
                        holder.item_cb.setChecked(false);
                        holder.item_cb.setVisibility(View.INVISIBLE);
                        holder.startBtn.setClickable(true);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.startBtn.setVisibility(View.VISIBLE);
                        holder.progressBar1.setVisibility(View.GONE);
                        setDownloadSuccess(holder, activity.getString(R.string.download_success));
                    }
                    // Moves on to check the next task without changing the row.
                    continue;
                }
                // A task whose md5 matched but that has no finish flag puts the row in the start
                // state and stops the loop.
                holder.item_cb.setVisibility(View.VISIBLE);
                holder.startBtn.setText(activity.getString(R.string.enter_start));
                holder.startBtn.setBackground(activity.getResources().getDrawable(R.drawable.download_start_btn1));
                holder.startBtn.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.btn_download_left_1), null, null, null);
                holder.startBtn.setTextColor(activity.getResources().getColor(R.color.download_btn_text_1));
                holder.startBtn.setClickable(true);
                holder.progressBar.setVisibility(View.GONE);
                holder.startBtn.setVisibility(View.VISIBLE);
                holder.progressBar1.setVisibility(View.GONE);
                setDownloadSuccess(holder, activity.getString(R.string.download_start));
                break;
            }

            // Captured for the click listener. The listener also captures files, file_cn, both
            // type paths and types from this bind.
            List<DownloadTask> finalDownloaders = downloaders;
            holder.startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen by comparing the button's current text with string
                    // resources, so the label set during binding, or later by an observer, decides
                    // what a click does.
                    if (holder.startBtn.getText().toString().equals(activity.getString(R.string.enter_zhenduan))) {
                        holder.item_cb.setChecked(false);
                        holder.item_cb.setVisibility(View.INVISIBLE);
                        //  车型参数
                        List<DownloadTask> listPara = finalDownloaders;
                        String texTypeId;
                        {
                            // A null type id falls back to 100.
                            if (null == listPara.get(0).getTypeId()) {
                                texTypeId = "100";
                            } else {
                                texTypeId = listPara.get(0).getTypeId();
                            }
                        }

                        int types = Integer.valueOf(texTypeId);
                        //  跳转之前做赋值操作
                        if (types == 99) {
                            // Type 99 opens its own route and passes the device parameters held
                            // statically by ChexiActivity.
                            ARouter.getInstance().build("/telbenex/obt")
                                    .withSerializable("deviceParams", ChexiActivity.deviceParams)
                                    .navigation();
                        } else {
                            // For other types, a DownloadActivity.typesGet of 0 just closes the
                            // activity; otherwise the diagnose route opens with the type id.
                            if (DownloadActivity.typesGet == 0) {
                                activity.finish();
                            } else {
                                ARouter.getInstance().build("/telbenex/zhenduan")
                                        .withInt("types", types)
                                        .navigation();
                            }
                        }
                    } else if (holder.startBtn.getText().toString().equals(activity.getString(R.string.ble_gujian_gengxin))) {
                        // Update branch: the red dot is cleared before the network check, so it
                        // stays hidden even when that check fails and returns.
                        holder.iv_hongdian.setVisibility(View.GONE);
                        //  判断网络是否可用
                        if (!ZhenDuanUtils.isNetConnection(activity)) {
                            // Without a connection the click only shows a toast; nothing is queued
                            // and the row keeps its state.
                            Toast.makeText(activity, activity.getString(R.string.network_unconnect), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only tasks whose file is missing or whose md5 differs are fetched again.
                        // With no stored md5, md5equ stays true, so only a missing file triggers a
                        // download.
                        for (DownloadTask down : finalDownloaders) {
                            //  对比md5 判断变化
                            String filename = down.getSaveDir() + "/" + down.getFileName();
                            String md5_2 = DataStoreUtils.INSTANCE.getSyncData(filename, "");
                            if (types == 99) {
                                File filemd5 = new File(filename);
                                md5_2 = AppUtils.computeMd5RandomAccess(filemd5);
                            }
                            boolean md5equ = true;
                            if (md5_2 != null && !"".equals(md5_2)) {
                                md5equ = md5_2.equals(down.getMd5());
                            }
                            File file = new File(filename);
                            if (!file.exists() || !md5equ) {
                                //   如果文件存在并且md5完全和原始一致,那么就是用本地文件就可以,否则就是重新下载
                                file.delete();
                                // Lowers the shown count by one for each file fetched again, after
                                // capping it at the group size. Example: 10 shown with 10 tasks
                                // becomes 9, then 8 for a second changed file, because each pass
                                // reads the value just written.
                                int position_text = Integer.valueOf(holder.showText.getText().toString());
                                if (position_text >= finalDownloaders.size()) {
                                    position_text = finalDownloaders.size();
                                }
                                holder.showText.setText(position_text - 1 + "");
                                // Clears the finish flag, so the row cannot show the finished
                                // state until onFinish sets the flag again.
                                DataStoreUtils.INSTANCE.putSyncData(filename.toLowerCase() + "downloadfinish", 0);
                                // The task is queued and started before its observer is
                                // registered.
                                DownloadManager.addTask(down);
                                DownloadManager.startTask(down.getTaskId());
                                // The observer keeps references to this holder's views and to the
                                // bind position, so its callbacks can update the row and tell the
                                // activity which row changed.
                                DownloadObserver observer = new DownloadObserver();
                                //  观察者跟踪下载的显示对象,已经下载到的进度对象
                                observer.setmTextView(holder.showText);
                                observer.setPosition(position);
                                observer.setmStartButton(holder.startBtn);
                                observer.setmCheckBox(holder.item_cb);
                                observer.setmTextViewTotal(holder.tv_totalcount);
                                observer.setmProgressBar(holder.progressBar);
                                observer.setTotalSize(finalDownloaders.size());
                                observer.setDownloader(down);
                                observer.setHolder(holder);
                                observer.setActivity(activity);
                                DownloadManager.addListener(down.getTaskId(), observer);
                            }
                        }

                        // Switches the row to the downloading look at once. Progress is computed
                        // from the bytes now on disk, and files just deleted contribute 0.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.startBtn.setVisibility(View.INVISIBLE);
                        holder.progressBar1.setVisibility(View.GONE);
                        long currentsize = getFileSize(files, file_cn, externalDir3, types, externalDir2,false,finalDownloaders);
                        holder.currentSize.setText(AppUtils.formatFileSize(currentsize) + "");
                        long total = getTotalSize(types);
                        holder.tvTotalsize.setText(AppUtils.formatFileSize(total) + "");
                        holder.progressBar.setMax(100);
                        holder.progressBar.setProgress((int) ((float) currentsize / (float) total * 100));
                        holder.item_cb.setChecked(false);
                        holder.item_cb.setVisibility(View.INVISIBLE);
                        holder.startBtn.setText(activity.getString(R.string.enter_download));
                        holder.startBtn.setClickable(false);
                        setDownloadStart(holder);
                    } else if (holder.startBtn.getText().toString().equals(activity.getString(R.string.car_go_to_buy))) {
                        // Opens the mall route when the button carries the purchase label.
                        ARouter.getInstance()
                                .build("/telbenex/mall")
                                .navigation();
                    } else {
                        //  判断网络是否可用
                        if (!ZhenDuanUtils.isNetConnection(activity)) {
                            Toast.makeText(activity, activity.getString(R.string.network_unconnect), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Start branch: the row switches to the downloading look before the check
                        // for active tasks, so tapping a group that already has a running task
                        // only refreshes the display.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.startBtn.setVisibility(View.INVISIBLE);
                        holder.progressBar1.setVisibility(View.GONE);
                        long currentsize = getFileSize(files, file_cn, externalDir3, types, externalDir2,false,finalDownloaders);
                        holder.currentSize.setText(AppUtils.formatFileSize(currentsize) + "");
                        long total = getTotalSize(types);
                        holder.tvTotalsize.setText(AppUtils.formatFileSize(total) + "");
                        holder.progressBar.setMax(100);
                        holder.progressBar.setProgress((int) ((float) currentsize / (float) total * 100));
                        holder.item_cb.setChecked(false);
                        holder.item_cb.setVisibility(View.INVISIBLE);
                        holder.startBtn.setText(activity.getString(R.string.enter_download));
                        setDownloadStart(holder);
                        //  已有任务在队列中则不再重复加入
                        for (DownloadTask downloadTask : finalDownloaders) {
                            // If any task of the group is already in ActiveTaskRegistry, no task
                            // is queued again.
                            if (ActiveTaskRegistry.activeTasks.containsKey(downloadTask.getTaskId())) {
                                return;
                            }
                        }
                        for (DownloadTask down : finalDownloaders) {
                            //  判断是否存在该文件,如果不存在,就新建
                            File file = new File(down.getTargetDir());
                            // mkdir creates only the last path segment, so the parent of targetDir
                            // must already exist for this to succeed.
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            down.getTargetDir();
                            down.getFileName();
                            {
                                // Rebuilds the type folder from each task's own type id. An id
                                // without a branch leaves the storage root as the folder.
                                String externalDir = activity.getExternalFilesDir(null).getPath();
                                String typeId = down.getTypeId();
                                int typeNumber = Integer.valueOf(typeId);
                                if (typeNumber == 100) {
                                    externalDir = externalDir + "/bmw";
                                } else if (typeNumber == 101) {
                                    externalDir = externalDir + "/honda";
                                } else if (typeNumber == 102) {
                                    externalDir = externalDir + "/nissan";
                                } else if (typeNumber == 104) {
                                    externalDir = externalDir + "/benz";
                                } else if (typeNumber == 103) {
                                    externalDir = externalDir + "/gm";
                                } else if (typeNumber == 105) {
                                    externalDir = externalDir + "/vw";
                                } else if (typeNumber == 106) {
                                    externalDir = externalDir + "/ford";
                                } else if (typeNumber == 107) {
                                    externalDir = externalDir + "/toyota";
                                } else if (typeNumber == 108) {
                                    externalDir = externalDir + "/mazda";
                                } else if (typeNumber == 109) {
                                    externalDir = externalDir + "/subaru";
                                } else if (typeNumber == 201) {
                                    externalDir = externalDir + "/bms";
                                } else if (typeNumber == 202) {
                                    externalDir = externalDir + "/oilreset";
                                } else if (typeNumber == 110) {
                                    externalDir = externalDir + "/suzuki";
                                } else if (typeNumber == 111) {
                                    externalDir = externalDir + "/mitsubishi";
                                } else if (typeNumber == 203) {
                                    externalDir = externalDir + "/epb";
                                } else if (typeNumber == 204) {
                                    externalDir = externalDir + "/dpf";
                                } else if (typeNumber == 112) {
                                    externalDir = externalDir + "/vaz";
                                } else if (typeNumber == 113) {
                                    externalDir = externalDir + "/hyundai";
                                } else if (typeNumber == 114) {
                                    externalDir = externalDir + "/opel";
                                } else if (typeNumber == 115) {
                                    externalDir = externalDir + "/renault";
                                } else if (typeNumber == 99) {
                                    externalDir = externalDir + "/obd";
                                } else if (typeNumber == 116) {
                                    externalDir = externalDir + "/kia";
                                }

                                //  由下载地址的上一级目录名决定存放的子文件夹
                                String url = down.getUrl();
                                // Takes the name of the URL's parent directory: strip the last
                                // segment, then keep what follows the next slash. Example: a URL
                                // ending in /V2/a.bin gives V2, which contains v and maps to
                                // folder; one ending in /LanDE/a.bin gives lande and maps to de.
                                // The v check runs first, and a name that matches nothing is used
                                // unchanged. The URL needs a slash, or substring(0, -1) throws.
                                url = url.substring(0, url.lastIndexOf("/"));
                                String subStr = url.substring(url.lastIndexOf("/") + 1, url.length());
                                if (subStr.toLowerCase().contains("v")) {
                                    subStr = "folder";
                                } else if (subStr.toLowerCase().contains("lancn")) {
                                    subStr = "cn";
                                } else if (subStr.toLowerCase().contains("lanen")) {
                                    subStr = "en";
                                } else if (subStr.toLowerCase().contains("lande")) {
                                    subStr = "de";
                                } else if (subStr.toLowerCase().contains("lanes")) {
                                    subStr = "es";
                                } else if (subStr.toLowerCase().contains("lanfr")) {
                                    subStr = "fr";
                                } else if (subStr.toLowerCase().contains("lanit")) {
                                    subStr = "it";
                                } else if (subStr.toLowerCase().contains("lanpl")) {
                                    subStr = "pl";
                                } else if (subStr.toLowerCase().contains("lanru")) {
                                    subStr = "ru";
                                }
                                // The destination is the type folder plus the mapped subfolder
                                // name.
                                externalDir = externalDir + "/" + subStr;
                                //  检查是否存在该文件夹
                                File file2 = new File(externalDir);
                                // mkdirs also creates any missing parents of the destination
                                // folder.
                                if (!file2.exists()) {
                                    file2.mkdirs();
                                }
                                //  已存在且标记下载完成的文件跳过
                                String fileDest = externalDir + "/" + down.getFileName();
                                // Skips a task whose destination file exists and whose finish
                                // flag, keyed by the lowercased destination path, is 1. Any other
                                // task is queued, even when a partial file is already present.
                                int finish = DataStoreUtils.INSTANCE.getSyncData(fileDest.toLowerCase() + "downloadfinish", 0);
                                File souce = new File(fileDest);
                                if (souce.exists() && finish == 1) {
                                    continue;
                                }
                                // Queue, start, then attach an observer that reports back to this
                                // row.
                                DownloadManager.addTask(down);
                                DownloadManager.startTask(down.getTaskId());
                                DownloadObserver observer = new DownloadObserver();
                                //  观察者跟踪下载的显示对象,已经下载到的进度对象
                                observer.setmTextView(holder.showText);
                                observer.setmStartButton(holder.startBtn);
                                observer.setmCheckBox(holder.item_cb);
                                observer.setmTextViewTotal(holder.tv_totalcount);
                                observer.setmProgressBar(holder.progressBar);
                                observer.setDownloader(down);
                                observer.setPosition(position);
                                observer.setTotalSize(finalDownloaders.size());
                                observer.setHolder(holder);
                                observer.setActivity(activity);
                                DownloadManager.addListener(down.getTaskId(), observer);
                            }
                        }
                    }
                }
            });

            // Binding the last row tells the activity to dismiss its dialog and run its finish
            // callback. This happens on every bind of that position, including rebinds after
            // notifyDataSetChanged.
            if (getItemCount() - 1 == position) {
                activity.dismisscurrentdialog2();
                activity.onFinishListener();
            }
            // The status text view is hidden at the end of every bind, whatever state was chosen.
            holder.tvDownloadsuccess.setVisibility(View.GONE);
        }
    }

    public void deleteDownloadFile(String url) {

    }

    @Override
    public int getItemCount() {
        // One row per task group in listmap.
        return listmap.size();
    }

    public long maxFileLength(long a, long b) {
        return a > b ? a : b;
    }

    /**
     * ViewHolder bindViewHolder 中的ViewHolder
     * 用来绑定上述的控件
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        //  区域一
        ConstraintLayout tv_1;
        TextView tv_res_name;
        TextView showText;          //  已下载的文件个数
        TextView tv_totalcount;     //  文件总个数
        TextView currentSize;     //  已下载的大小
        /**
         * Shown and hidden together with the two size labels.
         */
        TextView tv_temp;
        TextView tvTotalsize;     //  总大小

        //  区域二
        ImageView imgTitle;   //  标题的图片
        /**
         * Holds the row title produced by BiaotiStr.
         */
        TextView tv_center;
        ProgressBar progressBar;    //  下载进度条
        CircleProgressBar progressBar1;    //  圆形进度条
        TextView tvDownloadsuccess;  //   下载状态文本

        CheckBox item_cb;        //  勾选框
        Button startBtn;            //  开始下载按钮或者是进入诊断按钮
        ImageView iv_hongdian;      //  小红点

        public DownloadViewHolder(View itemView) {
            super(itemView);
            //---------------区域一车信息------------------------------------------------
            tv_1 = itemView.findViewById(R.id.tv_1);
            // Each view id is looked up once per holder. showText and tv_totalcount must hold
            // plain integers, because binding and the update branch parse them with
            // Integer.valueOf.
            showText = itemView.findViewById(R.id.show);
            tv_totalcount = itemView.findViewById(R.id.tv_totalcount);
            currentSize = itemView.findViewById(R.id.show2);
            tvTotalsize = itemView.findViewById(R.id.tv_totalsize);

            //  区域一
            startBtn = itemView.findViewById(R.id.start);
            tv_res_name = itemView.findViewById(R.id.tv_res_name);


            //-----------------区域二信息--------------------------------------------------
            imgTitle = itemView.findViewById(R.id.img_title);
            // Linear bar for download progress. The circular progressBar1 is hidden in every state
            // that binding sets.
            progressBar = itemView.findViewById(R.id.progesss2);
            tvDownloadsuccess = itemView.findViewById(R.id.tv_downloadsuccess);

            //--------------------------区域三-----------------------------------------------
            tv_temp = itemView.findViewById(R.id.temp);
            progressBar1 = itemView.findViewById(R.id.progressBar1);
            item_cb = itemView.findViewById(R.id.item_cb);
            tv_center = itemView.findViewById(R.id.tv_center);
            iv_hongdian = itemView.findViewById(R.id.iv_hongdian);
        }
    }

    /**
     * 监听器实现
     */
    public class DownloadObserver implements DownloadListener {
        /**
         * The task this observer reports on. Its saveDir, targetDir, fileName, url and type id
         * drive every path built in the callbacks.
         */
        DownloadTask downloader;
        /**
         * Row position at bind time, posted to the activity so it knows which row to refresh.
         */
        int position;
        //  区域一数据对象
        TextView mTextView;     //  已经下载的个数的数据区域
        TextView mTextViewTotal;
        CheckBox checkBox;
        ProgressBar mProgressBar;
        Button mStartButton;
        DownloadViewHolder holder;
        DownloadActivity activity;
        /**
         * Set to the group's task count, not a byte size. onFinish compares it with the number of
         * files found on disk.
         */
        long totalSize = 0;

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public void setActivity(DownloadActivity activity) {
            this.activity = activity;
        }

        /**
         * Short title for the failure toast: one localized name per type instead of the adapter's
         * slash-joined list. Unknown ids keep the initial literal.
         */
        public String BiaotiStr(int types) {
            String biaoti = "BMW";
            if (types == 100) {
                biaoti = activity.getString(R.string.car_bmw_txt); //    BMW
            } else if (types == 101) {
                biaoti = activity.getString(R.string.car_honda_txt); //    Honda
            } else if (types == 102) {
                biaoti = activity.getString(R.string.car_nissan_txt);  //      NISSAN
            } else if (types == 103) {
                biaoti = activity.getString(R.string.car_gm_txt);   //          GM
            } else if (types == 104) {
                biaoti = activity.getString(R.string.car_benz_txt);//     BENZ
            } else if (types == 105) {
                biaoti = activity.getString(R.string.car_vw_txt);   //     vw
            } else if (types == 106) {
                biaoti = activity.getString(R.string.car_ford_txt);   //     Ford
            } else if (types == 107) {
                biaoti = activity.getString(R.string.car_toyota_txt);   //    TOYOTA
            } else if (types == 108) {
                biaoti = activity.getString(R.string.car_mazada_txt);    //       Mazada
            } else if (types == 109) {
                biaoti = activity.getString(R.string.car_sibalu_txt);    //      斯巴鲁
            } else if (types == 201) {
                biaoti = activity.getString(R.string.home_page_battery_match);    //      电池匹配
            } else if (types == 202) {
                biaoti = activity.getString(R.string.home_page_oil_set);    //      机油归零
            } else if (types == 110) {
                biaoti = activity.getString(R.string.car_suzuki_txt);    //      suzuki
            } else if (types == 111) {
                biaoti = activity.getString(R.string.car_sanling_txt);    //      三菱
            } else if (types == 99) {
                biaoti = "OBD";
            } else if (types == 203) {
                biaoti = activity.getString(R.string.epb_reset_str1);    //      EPB Reset
            } else if (types == 204) {
                biaoti = activity.getString(R.string.dpf_str1);    //      DPF
            } else if (types == 112) {
                biaoti = activity.getString(R.string.car_vaz_txt);
            } else if (types == 113) {
                biaoti = activity.getString(R.string.car_hyundai_txt);
            } else if (types == 114) {
                biaoti = activity.getString(R.string.car_opel_txt);
            } else if (types == 115) {
                biaoti = activity.getString(R.string.car_renault_txt);
            } else if (types == 116){
                biaoti = activity.getString(R.string.car_kia_txt);
            }
            return biaoti;
        }

        public void setHolder(DownloadViewHolder holder) {
            this.holder = holder;
        }

        public void setDownloader(DownloadTask downloader) {
            this.downloader = downloader;
        }

        public void setmTextView(TextView mTextView) {
            this.mTextView = mTextView;
        }

        public void setmProgressBar(ProgressBar mProgressBar) {
            this.mProgressBar = mProgressBar;
        }

        public void setmStartButton(Button mStartButton) {
            this.mStartButton = mStartButton;
        }

        public void setmCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setmTextViewTotal(TextView mTextViewTotal) {
            this.mTextViewTotal = mTextViewTotal;
        }

        @Override
        public void onCreate(final String taskId) {

        }

        @Override
        public void onReady(final String taskId) {
        }

        @Override
        public void onLoading(final String taskId, final String speed, final long size, final long progress) {
            // Progress callback: on the main thread it stores the speed string statically,
            // publishes it under the speed bus key, and posts the row position under isfinish2.
            // The size and progress values are not forwarded.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadActivity.Companion.setSpeed(speed);
                    LiveDataNoLifeCyleBus.get().with("speed", String.class).postValue(speed);
                    LiveDataNoLifeCyleBus.get().with("isfinish2", String.class).postValue("" + position);
                }
            });
        }

        @Override
        public void onPause(final String taskId, final long size, final long progress) {

        }

        @Override
        public void onFinish(final String taskId) {
            // Detaches itself and removes the task from ActiveTaskRegistry first, so a bind after
            // this point sees the group as not downloading.
            DownloadManager.removeListener(taskId, this);
            ActiveTaskRegistry.activeTasks.remove(taskId);
            String fileurl = downloader.getSaveDir() + "/" + downloader.getFileName();
            new StringBuilder().append("fileurl=").append(fileurl);
            // Sets the finish flag under the lowercased saveDir/fileName path, the same key that
            // onBindViewHolder reads.
            DataStoreUtils.INSTANCE.putSyncData(fileurl.toLowerCase() + "downloadfinish", 1);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posts to the main thread and starts a plain worker thread from there, so the
                    // hashing and directory scans run off the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String externalDir = activity.getExternalFilesDir(null).getPath();
                            String externalDir2 = externalDir;
                            // Uses the same type-to-folder mapping as binding. An unknown id
                            // leaves the storage root as the folder.
                            int types = Integer.valueOf(downloader.getTypeId());
                            if (types == 100) {
                                externalDir2 = externalDir + "/bmw";
                            } else if (types == 101) {
                                externalDir2 = externalDir + "/honda";
                            } else if (types == 102) {
                                externalDir2 = externalDir + "/nissan";
                            } else if (types == 103) {
                                externalDir2 = externalDir + "/gm";
                            } else if (types == 99) {
                                externalDir2 = externalDir + "/obd";
                            } else if (types == 105) {
                                externalDir2 = externalDir + "/vw";
                            } else if (types == 106) {
                                externalDir2 = externalDir + "/ford";
                            } else if (types == 107) {
                                externalDir2 = externalDir + "/toyota";
                            } else if (types == 108) {
                                externalDir2 = externalDir + "/mazda";
                            } else if (types == 109) {
                                externalDir2 = externalDir + "/subaru";
                            } else if (types == 201) {
                                externalDir2 = externalDir + "/bms";
                            } else if (types == 202) {
                                externalDir2 = externalDir + "/oilreset";
                            } else if (types == 110) {
                                externalDir2 = externalDir + "/suzuki";
                            } else if (types == 111) {
                                externalDir2 = externalDir + "/mitsubishi";
                            } else if (types == 203) {
                                externalDir2 = externalDir + "/epb";
                            } else if (types == 204) {
                                externalDir2 = externalDir + "/dpf";
                            } else if (types == 104) {
                                externalDir2 = externalDir + "/benz";
                            } else if (types == 113) {
                                externalDir2 = externalDir + "/hyundai";
                            } else if (types == 114) {
                                externalDir2 = externalDir + "/opel";
                            } else if (types == 115) {
                                externalDir2 = externalDir + "/renault";
                            } else if (types == 112) {
                                externalDir2 = externalDir + "/vaz";
                            } else if (types == 116){
                                externalDir2 = externalDir + "/kia";
                            }
                            //--------------------------------------------
                            //   判断下一个文件夹

                            String url = downloader.getUrl();
                            // Uses the same URL-to-subfolder mapping as the start branch, so the
                            // md5 key built here matches the destination path that branch checks.
                            url = url.substring(0, url.lastIndexOf("/"));
                            String subStr = url.substring(url.lastIndexOf("/") + 1, url.length());
                            if (subStr.toLowerCase().contains("v")) {
                                subStr = "folder";
                            } else if (subStr.toLowerCase().contains("lancn")) {
                                subStr = "cn";
                            } else if (subStr.toLowerCase().contains("lanen")) {
                                subStr = "en";
                            } else if (subStr.toLowerCase().contains("lande")) {
                                subStr = "de";
                            } else if (subStr.toLowerCase().contains("lanes")) {
                                subStr = "es";
                            } else if (subStr.toLowerCase().contains("lanfr")) {
                                subStr = "fr";
                            } else if (subStr.toLowerCase().contains("lanit")) {
                                subStr = "it";
                            } else if (subStr.toLowerCase().contains("lanpl")) {
                                subStr = "pl";
                            } else if (subStr.toLowerCase().contains("lanru")) {
                                subStr = "ru";
                            }
                            String destDir = externalDir2 + "/" + subStr;
                            File file = new File(destDir);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            //--------------------------------------------
                            String fileSrc = downloader.getTargetDir() + downloader.getFileName();
                            String fileDest = destDir + "/" + downloader.getFileName();
                            // The hashed file path is targetDir joined straight to fileName, with
                            // no separator added.
                            File fileSrc2 = new File(fileSrc);
                            new File(fileDest);

                            //  记录下载文件的md5
                            try {
                                // The md5 is stored under the destination path. Any failure while
                                // hashing is ignored and leaves no md5 stored.
                                String md5 = AppUtils.computeMd5RandomAccess(fileSrc2);
                                new StringBuilder().append("md5=").append(md5);
                                DataStoreUtils.INSTANCE.putSyncData(fileDest, md5);
                            } catch (Exception e) {
                            }
                            //   判断是否下载完毕了
                            try {
                                // Completion is judged by file counts: entries in folder plus the
                                // language folder, plus the three region folders for type 107.
                                // Each missing folder counts as 0.
                                int folder = getAllDataFileName(externalDir2 + "/folder");
                                int lang = getAllDataFileName(externalDir2 + "/" + ZhenDuanUtils.getCountryLanuageCar(DownloadActivity.language, types));
                                int temp = 0;
                                if (types == 107) {
                                    int EU = getAllDataFileName(externalDir2 + "/EU");
                                    int JP = getAllDataFileName(externalDir2 + "/JP");
                                    int NA = getAllDataFileName(externalDir2 + "/NA");
                                    temp = EU + JP + NA;
                                }
                                int all = folder + lang + temp;
                                // With at least as many files as tasks, the fixed marker is posted
                                // on isfinish. Any exception during counting is swallowed, and
                                // then nothing is posted.
                                if (all >= totalSize) {
                                    new StringBuilder().append("totalSize=").append(totalSize);
                                    new StringBuilder().append("md5download=").append(BiaotiStr(Integer.valueOf(downloader.getTypeId())));
                                    LiveDataNoLifeCyleBus.get().with("isfinish", String.class).postValue("a11");
                                } else {
                                    // Otherwise the row position is posted, but only while fewer
                                    // than three tasks remain active. Example: 10 tasks, 7 files
                                    // and 2 active tasks post the position; with 3 active tasks
                                    // nothing is posted.
                                    if (ActiveTaskRegistry.activeTasks.size() < 3) {
                                        LiveDataNoLifeCyleBus.get().with("isfinish", String.class).postValue("" + position);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            });

        }

        @Override
        public void onError(final String taskId, final String errorInfo, final long size, final long progress) {
            new StringBuilder().append(taskId).append(" onError ").append(errorInfo).append("filename=").append(downloader.getTargetDir()).append(downloader.getFileName());
            //  删除下载失败的文件
            File file = new File(downloader.getTargetDir() + downloader.getFileName());
            // Deletes the partial file at targetDir plus fileName, the same path onFinish hashes.
            if (file.exists()) {
                file.delete();
            }
            // Unregisters the task and this listener, so a later bind shows the group as not
            // downloading and it can be started again.
            ActiveTaskRegistry.activeTasks.remove(taskId);
            DownloadManager.removeListener(taskId, this);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Redraws every row, then makes the captured checkbox visible again.
                    notifyDataSetChanged();
                    checkBox.setVisibility(View.VISIBLE);
                    // The button and status reset apply only when errorInfo equals this literal.
                    if ("11".equals(errorInfo)) {
                        mStartButton.setText(activity.getString(R.string.enter_start));
                        mStartButton.setClickable(true);
                        setDownloadSuccess(holder, activity.getString(R.string.download_fail));
                    }
                    // The failure toast appears only when no task is active, so a group whose
                    // other tasks are still running shows no toast yet.
                    if (ActiveTaskRegistry.activeTasks.size() < 1) {
                        ToastUtil.showToast(activity.getApplicationContext(), BiaotiStr(Integer.valueOf(downloader.getTypeId())) + "," + activity.getString(R.string.download_fail));
                    }
                    // Posts the same marker on isfinish that onFinish posts when a group
                    // completes.
                    LiveDataNoLifeCyleBus.get().with("isfinish", String.class).postValue("a11");
                }
            });
        }
    }

}
