/*
 * Lists nearby Wi-Fi network names and keeps one SSID and password pair in Hawk storage. Callers
 * load the stored pair into the ssid and pwd fields with getInitSSidAndPwd, edit those fields,
 * then write them back with saveSsidAndPwd. saveSsidAndPwd stores nothing unless both fields are
 * non-null.
 */
package com.pelralia.lunarnewpad.vm

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import com.pelralia.lunarnewpad.app.WIFI_PWD
import com.pelralia.lunarnewpad.app.WIFI_SSID
import com.cj.base.base.CBaseViewModel
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import javax.inject.Inject

class WifiVM:CBaseViewModel() {
    @Inject
    lateinit var application:Application
    var ssid:String?=null
    var pwd:String?=null
    init {
        // getWifiList reads the lateinit application field, which nothing else in this class
        // assigns, so injection must happen before that method is called.
        vmaComponent.bind(this)
    }

    fun getWifiList():List<String>{
        //得到wifimanager 服务
        val manager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        //开始扫描
        manager.startScan()
        //得到搜索到的WIFI列表
        val scanResults = manager.scanResults
        //这个是wifi列表
        val strings = arrayListOf<String>()
        if (scanResults.isNotEmpty()){
            //wifi的name 和capabilities的组合 wifi的名称和 加密方式配置一个hashmap
            val availableSSIDCount = HashMap<String, Int>()
            for (i in scanResults.indices){
                val scanResult = scanResults[i]
                // Entries with an empty SSID, such as hidden networks, are skipped.
                if (scanResult.SSID.isNotEmpty()){
                    // The key pairs the name with the security capabilities. Two access points
                    // "Home" with the same capabilities give one entry, but the same name with
                    // different capabilities gives two equal names in the list.
                    val key = scanResult.SSID.toString()+" "+scanResult.capabilities
                    if (!availableSSIDCount.containsKey(key)){
                        availableSSIDCount[key]=i
                        strings.add(scanResult.SSID)
                    }
                }
            }
        }else{
            Logger.e("没有搜索到wifi")
        }
        return strings
    }

    fun getInitSSidAndPwd(){
        ssid = Hawk.get(WIFI_SSID)
        pwd = Hawk.get(WIFI_PWD)
    }

    fun saveSsidAndPwd(){
        if (ssid!=null && pwd!=null){
            Hawk.put(WIFI_SSID,ssid)
            Hawk.put(WIFI_PWD,pwd)
        }
    }
}
