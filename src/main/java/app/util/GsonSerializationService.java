package app.util;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import na.l0_2;

@Route(path = "/service/JsonServiceImpl")// 声明需要初始化的类
public final class GsonSerializationService implements SerializationService {
    @fd.e_2
    public Gson gson;      
    
    @Override
    public void init(@fd.d_2 Context context) {
        l0_2.p(context, "context");
        // A second init keeps the existing Gson instead of replacing it.
        if (this.gson == null) {
            this.gson = new Gson();
        }
    }  

    @Override
    @fd.e_2
    public <T> T json2Object(@fd.d_2 String text, @fd.d_2 Class<T> clazz) {
        l0_2.p(text, "text");
        l0_2.p(clazz, "clazz");
        return this.gson != null ? gson.fromJson(text, clazz) : null; // 找不到(序列化)实现则返回null
    }

    @Override
    @fd.d_2
    public String object2Json(@fd.d_2 Object instance) {
        l0_2.p(instance, "instance");
        try {
            // Before init, String.valueOf turns the null into the four-letter text "null". A
            // serialization failure returns "" instead.
            return String.valueOf(this.gson != null ? gson.toJson(instance) : null);
        } catch (Exception ex) 
        {                
            return "";
        }                   
    }

    @Override
    @fd.e_2
    public <T> T parseObject(@fd.e_2 String jobj, @fd.e_2 Type tp) {
        return gson != null ? (gson.fromJson(jobj, tp)) : null;
    }  
  
    
}
