/*
 * Sends five account requests through an AccountApi built on the inherited apiCenter. Every reply
 * goes through one InvitationCallback class, which branches on a numeric request type chosen by
 * the calling method. The type decides which loading indicator appears at start and which view
 * methods receive the parsed result. Extra constructor arguments carry request data, either a
 * package code or a list of group codes, into the reply handler. Errors for every type just clear
 * the loading state and signal that the request is done.
 */
package com.elbevik.app.sst.module.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.account.manager.AccountApi;
import com.elbevik.app.sst.module.account.model.Employee;
import com.elbevik.app.sst.module.common.model.WinChooseClass;

import java.util.HashMap;
import java.util.List;

public class InvitationPresenter extends BasePresenter<EmployeeContract.EmployeeView> implements EmployeeContract.EmployeePresenter {

    private AccountApi accountManager;

    private Context context;

    public InvitationPresenter(EmployeeContract.EmployeeView mvpView, Context context) {
        super(mvpView);
        this.context = context;

        this.accountManager = new AccountApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void selectGroup(String userCode, String groupCode, int position, String schoolCode) {
        // Type 57 shows loading text from a string resource at start and closes the dialog on
        // success.
        accountManager.updateUserAudit(TAG, userCode, groupCode, position, schoolCode, new InvitationCallback(57));
    }

    @Override
    public void loadEmployeeGroup(String userCode, String studentCode, int packageCode, String groupCode) {
        // The package code is kept in the callback so the reply can pass it to showCount without
        // reading the response.
        accountManager.updateClassAudit(TAG, userCode, studentCode, packageCode, groupCode, new InvitationCallback(144, packageCode));
    }

    @Override
    public void selectClass(String userCode, String name) {
        // Type 145 shows no loading indicator, and its reply is cast to WinChooseClass.
        accountManager.getClassInfo(TAG, userCode, name, new InvitationCallback<>(145));
    }

    @Override
    public void sendNotice(String groupCode, List<String> groupCodes, List<String> idCodes, String note, String userName) {
        // The group code list goes into the callback and is handed to showNames after the reply.
        accountManager.sendInvitation(TAG, groupCode, groupCodes, idCodes, note, userName, new InvitationCallback(128, groupCodes));

    }

    @Override
    public void selectEmployees(int packageCode, String groupCode, String userId, String name) {
        // Type 55 calls onLoadDone at start instead of showing a loading indicator.
        accountManager.getEmployeeList(TAG, packageCode, groupCode, name, userId, new InvitationCallback(55));
    }

    /**
     * 请求回调
     *
     * @param <T>
     */
    class InvitationCallback<T> extends BaseRequestCallback {

        // 55 employee list, 57 user audit, 128 send invitation, 144 class audit, 145 class info
        private int requestType;
        /**
         * Set only by the constructor with an int second argument, used for type 144; other
         * callbacks leave it 0.
         */
        private int packageCode;
        /**
         * Set only for type 128; it stays null for the other request types.
         */
        private List<String> classList;

        @Override
        public void onResponse(Object result) {
            // Unchecked cast; each branch of handleResult casts the value again to the type it
            // needs.
            handleResult((ApiResponse<T>) result);
        }

        public InvitationCallback(int requestType) {
            this.requestType = requestType;
        }

        public InvitationCallback(int requestType, int packageCode) {
            this.requestType = requestType;
            this.packageCode = packageCode;
        }

        public InvitationCallback(int requestType, List<String> classList) {
            this.requestType = requestType;
            this.classList = classList;
        }

        @Override
        public void onStart() {
            // Types 144 and 145 get no view call at start, and neither does any type not listed
            // here.
            if (requestType == 55) {
                getView().onLoadDone();
            } else if (requestType == 145 || requestType == 144) {

            } else if (requestType == 57) {
                getView().showLoading(context.getResources().getString(R.string.operation_start));
            } else if (requestType == 128) {
                getView().showLoading("邀请发送中");
            }
        }

        @Override
        public void onError(int errorType, String errorCode, String errorMessages) {
            getView().hideLoading();
            getView().onRequestDone();
        }

        @Override
        public boolean isShowErrorMsg() {
            // Returns false for every request type, so failures reach the view only through the
            // calls in onError.
            return false;
        }

        public void handleResult(ApiResponse<T> response) {
            if (requestType == 55) {
                getView().onRequestDone();
                getView().hideLoading();

                try {
                    // Only the keys dataList1 and dataList2 of the parsed map are read, and any
                    // parsing exception is swallowed after the view was already told the request
                    // is done.
                    HashMap<String, List<Employee>> employees = Employee.parseJsonArray2((List) response.getValue());

                    List<Employee> dataList1 = employees.get("dataList1");
                    List<Employee> dataList2 = employees.get("dataList2");

                    // Each non-empty list goes to its own view method, and when both are null or
                    // empty neither is called. For example, an empty dataList1 with three entries
                    // in dataList2 calls only showSelectedEmployees.
                    if ((dataList1 != null && !dataList1.isEmpty()) || (dataList2 != null && !dataList2.isEmpty())) {
                        if (dataList1 != null && dataList1.size() > 0) {
                            getView().showEmployees(dataList1);
                        }
                        if (dataList2 != null && dataList2.size() > 0) {
                            getView().showSelectedEmployees(dataList2);
                        }
                    }
                } catch (Exception e) {

                }
            } else if (requestType == 145) {
                try {
                    // A value of another type throws ClassCastException, which the empty catch
                    // absorbs, so no chooser is shown.
                    WinChooseClass winChooseClass = (WinChooseClass) response.getValue();
                    if (winChooseClass != null) {
                        getView().showClassChooser(winChooseClass);
                    }
                } catch (Exception e) {

                }
            } else if (requestType == 144) {
                getView().hideLoading();
                // Shows the package code captured at request time; for example, loadEmployeeGroup
                // with packageCode 3 leads to showCount(3).
                getView().showCount(packageCode);
            } else if (requestType == 57) {
                getView().hideLoading();
                getView().hideDialog();
            } else if (requestType == 128) {
                try {
                    getView().hideLoading();
                    String message = response.getResultMessage();
                    // An empty message, or the literal text null, gets the fixed success toast;
                    // any other server message is shown as given.
                    if (StringUtils.isEmpty(message) || "null".equals(message)) {
                        getView().showToast("邀请已发送", true);
                    } else {
                        getView().showToast(R.drawable.bg_prompt_tip, message);
                    }
                    // Runs after either toast and passes the group code list that was given to
                    // sendNotice.
                    getView().showNames(classList);
                } catch (Exception e) {

                }
            }
        }
    }


}
