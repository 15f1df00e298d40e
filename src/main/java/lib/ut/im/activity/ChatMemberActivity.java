/*
 * Shows a group's members in a list: start stores the conversation id in the intent, initData
 * reads it back, and getDataFromNet sends one groupMemberList request for that id.
 * parseNetworkResponse turns the reply's "uids_info" array into Member items that
 * GroupMemberAdapter displays. Tapping a member other than the current user opens that member's
 * shop profile.
 */
package lib.ut.im.activity;

import lib.ut.im.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

import lib.ut.activity.base.BaseSRListActivity;
import lib.ut.api.ApiParser;
import lib.ut.api.ApiRequests;
import lib.ut.api.result.ListResult;
import lib.ut.ui.Navigator;
import lib.ut.im.adapter.GroupMemberAdapter;
import lib.ut.im.model.chat.Member;
import lib.ut.model.Profile;
import lib.ys.adapter.AbstractAdapter;
import lib.ys.adapter.interfaces.ListAdapterBase;
import lib.ys.util.StringUtils;
import lib.ys.util.JsonUtils;
import lib.ys.network.resp.ListResponse;

import org.json.JSONObject;

/**
 *  查看群成员列表 .
 */
public class ChatMemberActivity extends BaseSRListActivity<Member> {

    private String conversationId;

    @Override
    public ListAdapterBase getAdapter() {
        return createAdapter();
    }

    public static void start(Context context, String conversationId) {
        Intent intent = new Intent(context, ChatMemberActivity.class);
        intent.putExtra("id", conversationId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        conversationId = getIntent().getStringExtra("id");
    }

    @Override
    public void setViews() {
        super.setViews();
        findTextView(R.string.title_member);
        initNavBar();
    }

    @Override
    public AbstractAdapter createAdapter() {
        return new GroupMemberAdapter();
    }

    @Override
    protected int getListLayoutId() {
        return R.mipmap.ic_empty_bids;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.string.empty_tip_bids;
    }

    @Override
    public int getLimit() {
        // the server sends the whole list at once: no page follows
        return Integer.MAX_VALUE;
    }

    @Override
    public void getDataFromNet() {
        executeRequest(0, ApiRequests.groupMemberList(conversationId, ""));
    }

    /**
     * If ApiParser.parseObject returns null, the data is set to null. If parsing throws, the stack
     * trace is printed and the result is returned without data, so errors reach the list as an
     * empty or unset result rather than as an exception.
     */
    @Override
    public ListResponse<Member> parseNetworkResponse(int tag, String rawData) {
        ListResult<Member> listResult = new ListResult<Member>();
        try {
            JSONObject jsonObject = ApiParser.parseObject(rawData, listResult);
            List<Member> list = jsonObject != null ? JsonUtils.parseList(Member.class, jsonObject.optJSONArray("uids_info")) : null;
            listResult.setData(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listResult;
    }

    /**
     * Taps on a row without a uid, or on the signed-in user's own row, do nothing; otherwise the
     * member's user_type and uid are passed to Navigator.openShopWithProfile with the application
     * context.
     */
    @Override
    public void onItemClick(View view, int position) {
        String uid = getItem(position).getString(Member.MemberField.uid);
        if(StringUtils.isEmpty(uid) || uid.equals(Profile.getInstance().getUid())) {
            return;
        }
        int userStyle = getItem(position).getInt(Member.MemberField.user_type);
        Navigator.openShopWithProfile(getApplication(), userStyle, uid, uid);
    }
}
