/*
 * Decodes a base64 image and shares it to a WeChat chat as an image message with a scaled JPEG
 * thumbnail. stringtoBitmap checks its input and decodes the bytes, then shareImage builds and
 * sends the message; shareImage can also be called directly with any scene. Bytes that do not
 * decode to a bitmap end the call without sharing, and nothing is sent while the shared API object
 * is not set.
 */
package com.cyralin.tujivideo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;

/**
 * 把 H5 传来的 base64 海报图分享到微信
 */
public class WxShare {
    /**
     * Thumbnail width in pixels; the height follows the image's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * base64 转成图片后以图片消息分享给微信好友
     */
    public static void stringtoBitmap(Activity activity, String base64) {
        if (activity == null || StringUtils.isBlank(base64)) return;
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) return;
        shareImage(bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareImage(Bitmap bitmap, int scene) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // Height = 150 × height / width, with both guards at 1: a 600x900 poster gives a 150x225
        // thumbnail, and a very wide image still gets a height of at least 1.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
        msg.thumbData = toByteArray(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request its own transaction id, so responses can be told apart.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        if (ApplicationDelegate.wxApi != null) {
            ApplicationDelegate.wxApi.sendReq(req);
        }
    }

    private static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The thumbnail is compressed as JPEG at quality 80 before it is attached as thumbData.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
