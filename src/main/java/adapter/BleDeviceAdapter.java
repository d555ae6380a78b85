/*
 * Keeps the scanned and connected BLE devices in a list and draws one ListView row per entry.
 * addDevice, clearScanDevices and clearDevices change the list without notifying the ListView, so
 * the caller calls notifyDataSetChanged after them. Each getView asks BleManager's singleton
 * whether the device is connected, which picks the row's icon and button group. It then sends the
 * row's buttons to the single OnDeviceClickListener set through setOnDeviceClickListener.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.telbenex.diagnostictool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of adapters found by ScanActivity's BLE scan (a ListView), one adapter_device row per
 * device: name, MAC and signal strength, with connect for a device that is not connected and
 * disconnect / details for one that is.
 */
public class BleDeviceAdapter extends BaseAdapter {

    /**
     * Callbacks for the row buttons; each gets the device bound to the clicked row. onSelect comes
     * from the details button, which is visible only for a connected device.
     */
    public interface OnDeviceClickListener {
        void onConnect(BleDevice bleDevice);

        void onDisconnect(BleDevice bleDevice);

        void onSelect(BleDevice bleDevice);
    }

    private final Context context;
    private final List<BleDevice> bleDeviceList = new ArrayList<>();
    /**
     * Null until set; clicks made before then are dropped.
     */
    private OnDeviceClickListener listener;

    public BleDeviceAdapter(Context context) {
        this.context = context;
    }

    /** Adds the device, replacing an earlier entry of the same device (same name and MAC). */
    public void addDevice(BleDevice bleDevice) {
        // Removing first keeps one entry per key, so a device that is found again moves to the end
        // of the list instead of keeping its place.
        removeDevice(bleDevice);
        bleDeviceList.add(bleDevice);
    }

    private void removeDevice(BleDevice bleDevice) {
        for (int i = 0; i < bleDeviceList.size(); i++) {
            // Matches on getKey and stops at the first hit, which is enough while addDevice keeps
            // the keys unique.
            if (bleDevice.getKey().equals(bleDeviceList.get(i).getKey())) {
                bleDeviceList.remove(i);
                return;
            }
        }
    }

    public void clearDevices() {
        bleDeviceList.clear();
    }

    /** Drops the devices found by scanning and keeps the connected ones. */
    public void clearScanDevices() {
        // Walks from the end so that removing index i leaves the unvisited indices below it
        // unchanged; a forward loop would skip the entry after each removal.
        for (int i = bleDeviceList.size() - 1; i >= 0; i--) {
            if (!BleManager.getInstance().isConnected(bleDeviceList.get(i))) {
                bleDeviceList.remove(i);
            }
        }
    }

    public List<BleDevice> getDevices() {
        // Returns the live list, not a copy, so changes made through it bypass addDevice's
        // duplicate check.
        return bleDeviceList;
    }

    @Override
    public int getCount() {
        return bleDeviceList.size();
    }

    @Override
    public BleDevice getItem(int position) {
        return bleDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the adapter claims no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag set at inflation, so findViewById
        // runs only once per row view.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.adapter_device, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.imgBlue = convertView.findViewById(R.id.img_blue);
            holder.txtName = convertView.findViewById(R.id.txt_name);
            holder.txtMac = convertView.findViewById(R.id.txt_mac);
            holder.txtRssi = convertView.findViewById(R.id.txt_rssi);
            holder.layoutIdle = convertView.findViewById(R.id.layout_idle);
            holder.layoutConnected = convertView.findViewById(R.id.layout_connected);
            holder.btnDisconnect = convertView.findViewById(R.id.btn_disconnect);
            holder.btnConnect = convertView.findViewById(R.id.btn_connect);
            holder.btnDetail = convertView.findViewById(R.id.btn_detail);
        }

        final BleDevice bleDevice = getItem(position);
        holder.txtName.setText(bleDevice.getName());
        holder.txtMac.setText(bleDevice.getMac());
        holder.txtRssi.setText(String.valueOf(bleDevice.getRssi()));
        // The connection state is read at each bind and not stored, so a row changes only when the
        // ListView redraws it.
        if (BleManager.getInstance().isConnected(bleDevice)) {
            holder.imgBlue.setImageResource(R.mipmap.ic_blue_connected);
            holder.layoutIdle.setVisibility(View.GONE);
            holder.layoutConnected.setVisibility(View.VISIBLE);
        } else {
            holder.imgBlue.setImageResource(R.mipmap.ic_blue_remote);
            holder.layoutIdle.setVisibility(View.VISIBLE);
            holder.layoutConnected.setVisibility(View.GONE);
        }

        // Listeners are set again at every bind because a recycled row view may have shown another
        // device; the captured bleDevice is this position's device.
        holder.btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConnect(bleDevice);
                }
            }
        });
        holder.btnDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDisconnect(bleDevice);
                }
            }
        });
        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelect(bleDevice);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imgBlue;
        TextView txtName;
        TextView txtMac;
        TextView txtRssi;
        LinearLayout layoutIdle;
        LinearLayout layoutConnected;
        Button btnDisconnect;
        Button btnConnect;
        Button btnDetail;
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }
}
