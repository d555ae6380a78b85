/*
 * ARouter serialization service backed by one Gson instance: ARouter calls init, which creates the
 * Gson, and the three converters then delegate to it. Before init has run, json2Object and
 * parseObject return null, and object2Json returns the text "null", because String.valueOf
 * receives a null String.
 */
package app.util;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

/**
 * This route path registers the class with ARouter, which lets
 * navigation(SerializationService.class) hand it out.
 */
@Route(path = "/service/JsonServiceImpl")// 声明需要初始化的类
public final class GsonSerializationService implements SerializationService {
    @org.jetbrains.annotations.Nullable
    public Gson gson;      
    
    @Override
    public void init(@org.jetbrains.annotations.NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A repeated init keeps the existing Gson instead of replacing it.
        if (this.gson == null) {
            this.gson = new Gson();
        }
    }  

    @Override
    @org.jetbrains.annotations.Nullable
    public <T> T json2Object(@org.jetbrains.annotations.NotNull String text, @org.jetbrains.annotations.NotNull Class<T> clazz) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        return this.gson != null ? gson.fromJson(text, clazz) : null; // 找不到(序列化)实现则返回null
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public String object2Json(@org.jetbrains.annotations.NotNull Object instance) {
        Intrinsics.checkNotNullParameter(instance, "instance");
        try {
            return String.valueOf(this.gson != null ? gson.toJson(instance) : null);
        } catch (Exception ex) 
        {                
            // Any exception thrown by toJson is swallowed here and becomes an empty string.
            return "";
        }                   
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public <T> T parseObject(@org.jetbrains.annotations.Nullable String jobj, @org.jetbrains.annotations.Nullable Type tp) {
        // Unlike json2Object, this method has no null checks: Gson returns null for a null jobj
        // and throws JsonSyntaxException for malformed text.
        return gson != null ? (gson.fromJson(jobj, tp)) : null;
    }  
  
    
}
