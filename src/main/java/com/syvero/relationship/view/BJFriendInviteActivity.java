/*
 * Supplies the share content for friend invites. getShareBean builds a ShareBean holding one map
 * with title, description, image, channel and link for the requested channel.
 */
package com.syvero.relationship.view;

import com.syvero.relationship.bean.ShareBean;

import java.util.ArrayList;
import java.util.HashMap;

public class BJFriendInviteActivity extends FriendInviteActivity {
    /**
     * 获取分享数据
     */
    @Override
    public ShareBean getShareBean(String channel) {
        ShareBean shareBean = new ShareBean();
        ArrayList<HashMap<String,String>> list = new ArrayList<>();

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("shareContentTitle","大兴通-掌上享服务 政府在手边");
        hashMap.put("shareContentDescribe","推荐你一个超实用的App，五险一金随时查，还有更多政务、便民服务，快来体验！下载地址：http://download.example/bjcy/");
        // The drawable resource id is stored as its decimal string, because every value in the map
        // is a String.
        hashMap.put("shareContentImageUrl", R.drawable.bj_daxing+"");
        hashMap.put("shareChannel",channel);
        // Every branch stores the same link, so the channel changes only the shareChannel entry.
        if("shareWeiBo".equals(channel)){
            hashMap.put("shareContentUrl","http://a.app.qq.com/o/simple.jsp?pkgname=com.syvero.beijingchaoyangtoon");
        }else if("shareWeChat".equals(channel)||"shareWeChatCircle".equals(channel)){
            hashMap.put("shareContentUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.syvero.beijingchaoyangtoon");
        }else{
            hashMap.put("shareContentUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.syvero.beijingchaoyangtoon");
        }
        // The list always holds exactly one entry.
        list.add(hashMap);
        shareBean.setList(list);
        return shareBean;
    }
}
