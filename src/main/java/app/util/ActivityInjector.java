/*
 * Fills MainActivity's bleConnetParams from the parcelable stored under "deviceParams" in its
 * launch intent, through ARouter's ISyringe inject hook, so the field is only set once inject has
 * run.
 */
package app.util;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.MainActivity;
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams;

// 为 MainActivity 注入启动参数 deviceParams
public class ActivityInjector implements ISyringe 
{
    // 用于从字符串解析对象的服务    
    public SerializationService serializationService;       
 
    
    @Override
    public void inject(Object target)
    {
        // 初始化 
        serializationService = ARouter.getInstance().navigation(SerializationService.class);// 反序列化对象的服务  
     
        // MainActivity
        MainActivity out = (MainActivity)target;// 向下转型        
        // Null when the intent has no "deviceParams" extra; any target that is not a MainActivity
        // fails the cast above with ClassCastException.
        out.bleConnetParams = (BleConnetDeviceParams) out.getIntent().getParcelableExtra("deviceParams");// 蓝牙连接信息    
    }    
    
}
