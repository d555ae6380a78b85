/*
 * Shows a bottom-anchored dialog that lists options in a RecyclerView, reports the tapped option
 * to a listener, and then closes. Each static show method builds an instance, sets its layout
 * flags, height fraction and code-set index, and then shows it. Those fields must be set before
 * show, because onCreate fills the option list from them and onCreateDialog sizes the window and
 * builds the views. The option list, the adapter and the listener are instance state shared across
 * these lifecycle callbacks.
 */
package com.telbenex.diagnostictool.obd;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telbenex.diagnostictool.R;

import app.ui.EdgeGridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import model.OptionItem;

public class ShowEnjoyDialogFragment extends DialogFragment {
    /**
     * Option list the adapter displays; in this class only _initData adds to it, and only when
     * gridvalue is true.
     */
    private List<OptionItem> mEnjoyBeans = new ArrayList<>();
    private boolean isMotoBattery=false;
    /**
     * Selects which code set _initData builds: 1, 2, or 3 to 5, while any other value adds
     * nothing. It defaults to 1, which every show method except showFragmentGridguzhangma keeps.
     */
    private int dijiwei=1;

    private static final String HOBBY_KEY_ENJOY = "hobby_key_enjoy";
    private BaseQuickAdapter<OptionItem, BaseViewHolder> mBaseAdapter;
    private RecyclerView mRv;
    private TextView mTVSubmit;
    private ImageView ivClose;
    private TextView tvMiaoshu;
    private Context mContext;
    private EnsureListener mEnsureListener;
    boolean isJIS=false;
    /**
     * The window height is screen height * a / b, so the defaults of 50 and 100 give half the
     * screen; b must not be zero.
     */
    public int a = 50;
    public int b=100;
    public boolean gridvalue=false;//布局样式
    public boolean cheneivalue=false;

    /**
     * Splits a fixed comma-separated string into pairs and adds one OptionItem per pair, each with
     * id 0 and last argument "1". For the first pair of the set-1 string, the tokens are a quoted
     * P and " P"; removing the quotes and trimming gives P and P. The loop steps by two and reads
     * i+1, so each string must hold an even number of tokens. The trailing newline ends up in the
     * last token and is removed by trim.
     */
    private void _initData() {
        if (gridvalue) {
            // Set 1 yields four items (P, C, B, U), set 2 yields 0 to 3, and sets 3, 4 and 5 yield
            // the sixteen hex digits 0 to F.
            if(dijiwei==1){
                String originalStr="\"P\", P,\"C\",C,\"B\", B,\"U\", U\n";
                String[] arrayStr = originalStr.split(",");
                for (int i = 0; i < arrayStr.length; i+=2) {
                    String s1 = arrayStr[i].replace("\"","").trim();
                    String s2 = arrayStr[i+1].trim();
                    mEnjoyBeans.add(new OptionItem(0, s1, s2, "1"));
                }
            }else if(dijiwei==2){
                String originalStr="\"0\", 0,\"1\",1,\"2\", 2,\"3\", 3\n";
                String[] arrayStr = originalStr.split(",");
                for (int i = 0; i < arrayStr.length; i+=2) {
                    String s1 = arrayStr[i].replace("\"","").trim();
                    String s2 = arrayStr[i+1].trim();
                    mEnjoyBeans.add(new OptionItem(0, s1, s2, "1"));
                }
            }else if(dijiwei==3||dijiwei==4||dijiwei==5){
                String originalStr="\"0\", 0,\"1\",1,\"2\", 2,\"3\", 3,\"4\", 4,\"5\", 5,\"6\", 6,\"7\", 7,\"8\", 8,\"9\", 9,\"A\", A,\"B\", B,\"C\",C,\"D\", D,\"E\", E,\"F\",F\n";
                String[] arrayStr = originalStr.split(",");
                for (int i = 0; i < arrayStr.length; i+=2) {
                    String s1 = arrayStr[i].replace("\"","").trim();
                    String s2 = arrayStr[i+1].trim();
                    mEnjoyBeans.add(new OptionItem(0, s1, s2, "1"));
                }
            }
        }
    }

    /**
     * Views are looked up on the dialog, so this must run after setContentView in onCreateDialog.
     */
    private void initView(Dialog dialog) {
        mRv = dialog.findViewById(R.id.rv);
        mTVSubmit = dialog.findViewById(R.id.tvBtn);
        ivClose = dialog.findViewById(R.id.iv_close);
        tvMiaoshu = dialog.findViewById(R.id.tv_miaoshu);
        setAdapter();
        setListener();
    }

    /**
     * The null check on mBaseAdapter means a layout manager and decoration are added only once;
     * later calls only reattach the existing adapter. Grid mode uses four columns with edge
     * spacing from a dimension resource. Chenei mode uses a vertical list with 2-pixel gaps, and
     * the default mode uses a vertical list with 5-pixel gaps.
     */
    private void setAdapter() {
        if (mBaseAdapter == null) {
            if (gridvalue) {
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4,
                        GridLayoutManager.VERTICAL, false);
                mRv.addItemDecoration(new EdgeGridSpacingDecoration(4, getResources().getDimensionPixelSize(R.dimen.common_dimension_10), true));
                mRv.setLayoutManager(layoutManager);
            }else if(cheneivalue){
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                mRv.addItemDecoration(new SpacesItemDecoration(2));
                mRv.setLayoutManager(linearLayoutManager);
            } else {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                mRv.addItemDecoration(new SpacesItemDecoration(5));
                mRv.setLayoutManager(linearLayoutManager);
            }
            mBaseAdapter = new BaseQuickAdapter<OptionItem, BaseViewHolder>(R.layout.item_enjoy_text, mEnjoyBeans) {
                @Override
                public void convert(BaseViewHolder helper, OptionItem item) {
                    TextView tvEnjoy = helper.getView(R.id.tvEnjoy);
                    tvEnjoy.setText(item.getDescription());
                }
            };
            mBaseAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Any exception from reading the item or calling the listener is swallowed,
                    // including the NullPointerException from an unset listener, so dismiss below
                    // still runs.
                    try {
                        OptionItem optionItem = (OptionItem) adapter.getItem(position);
                        mEnsureListener.onEnsureData(optionItem, optionItem.getType());
                    } catch (Exception ignored) {
                    }
                    dismiss();
                }
            });
        }
        mRv.setAdapter(mBaseAdapter);
    }

    /**
     * The confirm text and the close icon both only dismiss the dialog; neither calls the
     * listener, so a choice is reported only by tapping an item.
     */
    private void setListener() {
        /*确定*/
        mTVSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        /*关闭*/
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Each show method creates a fresh instance, sets its fields and shows it under the tag
     * "enjoy". This one turns on the chenei list style, which applies only when gridvalue is
     * false.
     */
    public static void showCheneiFragment(Activity activity, EnsureListener ensureListener, boolean gridvalue, int A, int B) {
        ShowEnjoyDialogFragment instance = new ShowEnjoyDialogFragment();
        instance.setEnsureListener(ensureListener);
        instance.setMotoBattery(false);
        instance.setGridvalue(gridvalue);
        instance.setCheneivalue(true);
        instance.setJIS(false);
        instance.setA(A);
        instance.setB(B);
        instance.show(activity.getFragmentManager(), "enjoy");
    }
    public static void showFragment(Activity activity, EnsureListener ensureListener, boolean gridvalue, int A, int B) {
        ShowEnjoyDialogFragment instance = new ShowEnjoyDialogFragment();
        instance.setEnsureListener(ensureListener);
        instance.setMotoBattery(false);
        instance.setGridvalue(gridvalue);
        instance.setCheneivalue(false);
        instance.setJIS(false);
        instance.setA(A);
        instance.setB(B);
        instance.show(activity.getFragmentManager(), "enjoy");
    }

    /**
     * Same as showFragment, except that isoldCar goes into the moto-battery flag.
     */
    public static void showFragmentGrid(Activity activity, EnsureListener ensureListener, boolean gridvalue, int A, int B,boolean isoldCar) {
        ShowEnjoyDialogFragment instance = new ShowEnjoyDialogFragment();
        instance.setEnsureListener(ensureListener);
        instance.setMotoBattery(isoldCar);
        instance.setGridvalue(gridvalue);
        instance.setCheneivalue(false);
        instance.setJIS(false);
        instance.setA(A);
        instance.setB(B);
        instance.show(activity.getFragmentManager(), "enjoy");
    }
    public static void showFragmentGridJis(Activity activity, EnsureListener ensureListener, boolean gridvalue, int A, int B,boolean isoldCar,boolean isJIS) {
        ShowEnjoyDialogFragment instance = new ShowEnjoyDialogFragment();
        instance.setEnsureListener(ensureListener);
        instance.setMotoBattery(isoldCar);
        instance.setGridvalue(gridvalue);
        instance.setCheneivalue(false);
        instance.setJIS(true);
        instance.setA(A);
        instance.setB(B);
        instance.show(activity.getFragmentManager(), "enjoy");
    }
    /**
     * 故障码编辑区域
     */
    public static void showFragmentGridguzhangma(Activity activity, EnsureListener ensureListener, boolean gridvalue, int A, int B,int dijiwei) {
        ShowEnjoyDialogFragment instance = new ShowEnjoyDialogFragment();
        instance.setEnsureListener(ensureListener);
        // dijiwei chooses the code set, but it only matters when gridvalue is true, since
        // _initData adds nothing otherwise.
        instance.setDijiwei(dijiwei);
        instance.setGridvalue(gridvalue);
        instance.setCheneivalue(false);
        instance.setJIS(false);
        instance.setA(A);
        instance.setB(B);
        instance.show(activity.getFragmentManager(), "enjoy");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built from the flags set by the show method before any selection is applied
        // to it.
        _initData();
        // When arguments are present, each built item whose id matches one in the passed "list" is
        // marked selected, and the inner break stops at the first match. Every built item has id
        // 0, so a passed item with id 0 selects all of them and any other id selects none.
        Bundle arguments = getArguments();
        if (arguments != null) {
            List<OptionItem> arguments2 = (List<OptionItem>) arguments.getSerializable("list");
            if (arguments2.size() == 0) {
                return;
            }
            for (int i = 0; i < mEnjoyBeans.size(); i++) {
                int id = mEnjoyBeans.get(i).getId();
                for (int j = 0; j < arguments2.size(); j++) {
                    int id2 = arguments2.get(j).getId();
                    if (id2 == id) {
                        mEnjoyBeans.get(i).setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        mContext = getActivity();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dialog_show_enjoy);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer arithmetic, multiplying before dividing: with a = 50, b = 100 and a 1920-pixel
        // display, 1920 * 50 / 100 gives 960.
        wl.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * a / b;
        window.setAttributes(wl);
        initView(dialog);
        if (gridvalue) {
            tvMiaoshu.setText(getActivity().getResources().getString(R.string.fault_code_message_tips));
        } else {
            tvMiaoshu.setText(getActivity().getResources().getString(R.string.fault_code_message_tips));
        }
        return dialog;
    }

    private void setEnsureListener(EnsureListener listener) {
        this.mEnsureListener = listener;
    }

    /**
     * Receives the tapped item together with that item's getType value.
     */
    public interface EnsureListener {
        void onEnsureData(OptionItem enjoyBean, String typeB);
    }

    /**
     * Adds space pixels of padding on the left, right and bottom of every item.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Only the first item gets top padding, so neighbouring items are separated by a
            // single bottom gap, not two.
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }

    }

    public boolean isCheneivalue() {
        return cheneivalue;
    }

    public void setA(int a) {
        this.a = a;
    }
    public void setB(int b) {
        this.b = b;
    }

    public void setCheneivalue(boolean cheneivalue) {
        this.cheneivalue = cheneivalue;
    }

    public void setDijiwei(int dijiwei) {
        this.dijiwei = dijiwei;
    }

    public void setGridvalue(boolean gridvalue) {
        this.gridvalue = gridvalue;
    }

    public void setJIS(boolean JIS) {
        isJIS = JIS;
    }

    public void setMotoBattery(boolean motoBattery) {
        isMotoBattery = motoBattery;
    }
}
