/*
 * Drives the screen for inviting or editing a family member. Invitations (code 128) and member
 * updates (code 129) go to AccountApi through one InviteCallback. Avatars go to the CommonApi
 * uploader, and the strings it returns are passed to the view. readContact pulls a display name
 * and a phone number from the device contacts provider. containsPhone and isDuplicateMember check
 * input against phone and name lists supplied by the caller, and destroyView empties both lists.
 */
package com.elbevik.app.sst.youer.account.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.youer.account.api.AccountApi;
import com.elbevik.app.sst.youer.account.model.InviteFamily;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactInvitePresenter extends BasePresenter<ContactInviteContract.ContactInviteView> implements ContactInviteContract.ContactInviteActions {

    private AccountApi accountApi;

    private CommonApi uploadApi;

    private Context context;

    /**
     * The constructor replaces this list with its argument, which may be null. containsPhone,
     * isDuplicateMember and destroyView all allow for null.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<>();

    private ArrayList<String> memberNames = new ArrayList<>();

    public ContactInvitePresenter(ContactInviteContract.ContactInviteView view, Context context,ArrayList<String> phoneNumbers, ArrayList<String> memberNames) {
        super(view);
        this.context = context;
        accountApi = new AccountApi(apiCenter);
        uploadApi = CommonApi.getInstance(apiCenter);
        // Both lists are kept by reference, so clearing them in destroyView also empties them for
        // whoever passed them in.
        this.phoneNumbers = phoneNumbers;
        this.memberNames = memberNames;
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        if (phoneNumbers != null) {
            phoneNumbers.clear();
        }
        if (memberNames != null) {
            memberNames.clear();
        }
    }

    class AvatarUploadCallback extends UploadRequestCallback {

        public AvatarUploadCallback() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object response) {
            ApiResponse<List<String>> result = (ApiResponse<List<String>>) response;
            handleAvatarUrls(result);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String detailMessage) {
            // An upload failure shows a warning toast and then calls resetAvatar. This callback
            // never shows or hides a loading dialog.
            getView().showToast(R.drawable.bg_prompt_tip, "网络异常，头像更改失败!");
            getView().resetAvatar();
        }

        @Override
        public void onProgress(long current, long total) {

        }

        /**
         * The list of strings in the response goes straight to showAvatarUrls. If reading it
         * throws, the exception is printed and the view receives nothing.
         */
        public void handleAvatarUrls(ApiResponse<List<String>> response) {
            try {
                List<String> urls = response.getValue();
                getView().showAvatarUrls(urls);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    @Override
    public void uploadAvatar(List<ImageItem> imgList,String schoolId,String userId) {
        // Uploads the images as UploadType.FILE, passing userId before schoolId, and lets
        // AvatarUploadCallback handle the result.
        uploadApi.uploadFiles(TAG, UploadType.FILE, imgList, null, null, userId, schoolId, new AvatarUploadCallback());
    }

    class InviteCallback extends BaseRequestCallback {
        // 128: add family member, 129: update family member
        private int requestCode;

        public InviteCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(Object response) {
            ApiResponse<String> result = (ApiResponse<String>) response;
            handleInviteResult(result);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String detailMessage) {
            // Each request code gets its own failure toast.
            if (requestCode == 128) {
                getView().showToast(R.drawable.bg_prompt_tip, "邀请失败,请稍后重试");
            } else if (requestCode == 129) {
                getView().showToast(R.drawable.bg_prompt_tip, "更新失败，请稍后重试");
            }
        }

        public void handleInviteResult(ApiResponse<String> response) {
            // The response body is never read. An invitation success only notifies the view, while
            // an update success also shows a confirmation toast before onInfoUpdated.
            if (requestCode == 128) {
                getView().onInvitationSent();
            } else if (requestCode == 129) {
                getView().showToast("信息修改成功",true);
                getView().onInfoUpdated();
            }
        }
    }

    @Override
    public void sendInvitation(String userId, String userName
            , String phone, String relationship, String schoolId
            , String classId, String status, String studentId, String avatar, int role) {
        accountApi.addFamilyUser(TAG, userId, userName, phone, relationship, schoolId, classId, status, studentId, avatar, role, new InviteCallback(128));
    }

    @Override
    public void updateFamilyInfo(String userId, String familyId, String userName, String relationship, String phone, String avatar, int role) {
        // Every argument is forwarded unchanged, and InviteCallback(129) marks the result as an
        // update.
        accountApi.updateFamilyUser(TAG,userId,familyId,userName,relationship,phone,avatar,role, new InviteCallback(129));
    }

    @Override
    public String[] readContact(Uri contactData) {
        // contact[0] gets the display name and contact[1] the first phone number, and either stays
        // null if not found. The whole array becomes null when the contact query returns no
        // cursor.
        String[] contact = new String[2];
        try {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(contactData, null, null, null, null);
            if (cursor != null) {
                // Only the first row of the picked contact is read.
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                contact[0] = name;
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Phone numbers sit in a separate table, so a second query filters it by this
                // contact's _ID.
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                if (phone != null) {
                    phone.moveToFirst();
                    String number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    contact[1] = number;
                }
                if (phone != null) {
                    phone.close();
                }
                cursor.close();
            }else{
                contact=null;
            }
        } catch (Exception ex) {
        }
        // An exception partway through still returns the array as filled so far, for example a
        // name with no number.
        return contact;
    }

    /**
     * Returns true on the first exact string match, and false for a null or empty list. For
     * example, ["123"] matches "123" but not "123 ".
     */
    @Override
    public boolean containsPhone(String phone) {
        if(phoneNumbers!=null&&phoneNumbers.size()>0){
            Iterator iterator=phoneNumbers.iterator();
            while(iterator.hasNext()){
                String item=(String) iterator.next();
                if(item.equals(phone)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A name counts as a duplicate when it equals a stored name, unless curFamily's getRelatioship
     * value equals that same name. For example, with names ["Mom","Dad"] and newName "Mom": adding
     * (curFamily null) gives true, and editing a member whose getRelatioship is "Mom" gives false.
     */
    @Override
    public boolean isDuplicateMember(String newName,InviteFamily curFamily) {
        if(memberNames!=null&&memberNames.size()>0){
            Iterator iterator=memberNames.iterator();
            while(iterator.hasNext()){
                String item=(String) iterator.next();
                if(item.equals(newName)){
                    if(curFamily==null||!item.equals(curFamily.getRelatioship())){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
