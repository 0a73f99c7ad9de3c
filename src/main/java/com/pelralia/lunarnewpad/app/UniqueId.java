/*
 * Keeps one lazily created instance holding a device id read from the Wi-Fi hardware address,
 * using a different way of reading it for each range of API levels. getInstance builds the
 * instance on first use, and the constructor calls fetchId to fill the id. Below API 23 the id
 * comes from WifiManager, on API 23 from the wlan0 sysfs address file, and from API 24 up from the
 * wlan0 NetworkInterface. Any of the three readers can leave the id null. setId overwrites the id,
 * and calling fetchId again re-reads it.
 */
package com.pelralia.lunarnewpad.app;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.pelralia.lunarnewpad.MApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class UniqueId {

    private static final String TAG = UniqueId.class.getSimpleName();

    private String id;
    /**
     * Volatile, so a thread that sees a non-null reference in getInstance's unlocked check also
     * sees the fully built object.
     */
    private static volatile UniqueId uniqueId;

    private UniqueId(){
        fetchId();
    }

    /**
     * Overwrites id on every call. The branches split by SDK_INT: 22 goes to WifiManager, 23 to
     * the file, and 24 or higher to the interface scan.
     */
    public void fetchId() {
        if(Build.VERSION.SDK_INT < 23){
            id = getMacDefault(MApp.getApplication());
        }else{
            if(Build.VERSION.SDK_INT < 24){
                id = getMacFromFile();
            }else{
                id = getMacFromHardware();
            }
        }
    }

    /**
     * Returns the wlan0 address as upper-case hex pairs joined by colons. Returns an empty string
     * when wlan0 reports no address, and null when no interface has that name or the enumeration
     * throws.
     */
    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                //假设wlan0是无线网卡mac地址取得名字
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X turns each byte into two hex digits (byte -86 gives "AA"), and a
                        // colon is appended after every pair.
                        sb.append(String.format("%02X:", b));
                    }
                    // Removes the trailing colon, so six bytes give 17 characters. The length
                    // check stops an empty array from deleting at index -1.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the file's first line unchanged. Returns null if the file is missing, empty or
     * unreadable. Try-with-resources closes the reader on every path.
     */
    private static String getMacFromFile() {
        try (BufferedReader bufReader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            String str = bufReader.readLine();
            return str;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up WifiManager through the application context, and returns null when the service or
     * its connection info is absent.
     */
    private static String getMacDefault(Context context) {
        String mac = null;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null)
            mac = info.getMacAddress();
        return mac;
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static UniqueId getInstance() {
        if(uniqueId == null){
            synchronized(UniqueId.class){
                if(uniqueId == null){
                    uniqueId = new UniqueId();
                }
            }
        }
        return uniqueId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
