/*
 * Shows departments as expandable groups and their employees as children, with check boxes whose
 * visibility depends on filterType and showCheckBox. Group and child views take their checked
 * state from Department and Employee. Tapping a group check box toggles that department, calls the
 * SelectChangeListener with type 1 and an empty map, and refreshes the list. getGroup and getChild
 * return null and their ids return 0, so callers read the data through the departments list
 * instead. setSelectListener must be called before any group check box is tapped, because the
 * click handler calls the listener directly.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.module.account.model.Employee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DepartmentExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Department> departments;
    /**
     * Only the values student and class are checked. student hides group check boxes and class
     * hides the expand arrow; any other value, or none, leaves check boxes to showCheckBox.
     */
    private String filterType;
    private boolean showCheckBox;

    public DepartmentExpandAdapter(Context context, List<Department> departments, String filterType, boolean showCheckBox) {
        super();


        this.context = context;
        this.departments = departments;
        this.filterType = filterType;
        this.showCheckBox = showCheckBox;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int departmentPosition) {
        // A department whose employee list is empty shows as a group with no children; a null
        // employee list throws.
        return departments.get(departmentPosition).getEmployees().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return departments.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Returns false, which matches the constant 0 ids above, so the list cannot rely on ids to
        // track rows.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Captured by the click listener below; a new listener is attached on every bind, so a
        // recycled view always toggles the group it currently shows.
        final int workingGroupPosition;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_select_classes, null);
        }
        LinearLayout llContactTypeName = (LinearLayout) convertView.findViewById(R.id.layout_contact_typename);
        TextView tvContactTypeName = (TextView) convertView.findViewById(R.id.tv_contact_typename);

        TextView name = (TextView) convertView.findViewById(R.id.tv_select_class_name);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_select_class);
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        workingGroupPosition = groupPosition;
        Department department = departments.get(groupPosition);
        // A department flagged as a table header shows a section title above its row, chosen by
        // contact type: 1, 2 and 3 give the internal, class and self-built directory titles. Any
        // other type shows an empty title.
        if (department.isTableHeader()) {
            llContactTypeName.setVisibility(View.VISIBLE);
            String contactTypeName = "";
            if (department.getContactType() == 1) {
                contactTypeName = "内部通讯录";
            } else if (department.getContactType() == 2) {
                contactTypeName = "班级通讯录";
            } else if (department.getContactType() == 3) {
                contactTypeName = "自建通讯录";
            }
            tvContactTypeName.setText(contactTypeName);
        } else {
            llContactTypeName.setVisibility(View.GONE);
        }
        name.setText(department.getName());
        // Check state is set on every bind so that a reused convertView does not keep another
        // group's state.
        if (department.isChecked()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        // Down arrow when expanded, right arrow when collapsed.
        if (isExpanded) {
            ivArrow.setImageResource(R.drawable.item_arrow_down);
        } else {
            ivArrow.setImageResource(R.drawable.icon_right_tint);
        }

        // The student filter wins over showCheckBox and always hides the group check box.
        if (!StringUtils.isEmpty(filterType) && filterType.equals("student")) {
            cb.setVisibility(View.GONE);
        } else {
            if (showCheckBox) {
                cb.setVisibility(View.VISIBLE);
            } else {
                cb.setVisibility(View.GONE);
            }
        }

        if (!StringUtils.isEmpty(filterType) && filterType.equals("class")) {
            ivArrow.setVisibility(View.GONE);
        }


        // Re-reads the department when clicked and toggles it through changeChecked. It then
        // reports type 1 with an empty map and calls notifyDataSetChanged so every visible row
        // redraws its check box.
        cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Department department = departments.get(workingGroupPosition);
                department.changeChecked();
                HashMap<String, String> map = new HashMap<String, String>();
                selectListener.onSelectChanged(1, map);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int departmentPosition, int employeePosition, boolean arg2, View convertView, ViewGroup arg4) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_select_members, null);
        }
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_select_member);
        TextView name = (TextView) convertView.findViewById(R.id.tv_select_member_name);
        List<Employee> emplist = departments.get(departmentPosition).getEmployees();

        // Child check boxes follow showCheckBox alone; filterType is not applied to children.
        if (showCheckBox) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }

        // The name and check state are filled only when the department has employees.
        if (emplist.size() != 0) {
            Employee employee = emplist.get(employeePosition);
            name.setText(employee.getTrueName());
            if (employee.isChecked()) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * Unlike getGroupCount, returns 0 instead of throwing when the list is null.
     */
    public int getDepartmentCount() {
        return departments == null ? 0 : departments.size();
    }


    /**
     * Returns a new list of the departments whose isChecked is true, in list order; employees' own
     * checked flags play no part.
     */
    public List<Department> getCheckedDepartments() {
        List<Department> list = new ArrayList<>();
        for (Department dapartment : departments) {
            if (dapartment.isChecked()) {
                list.add(dapartment);
            }
        }
        return list;
    }


    /**
     * Called without a null check from the group check box handler.
     */
    private SelectChangeListener selectListener;

    public void setSelectListener(SelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectChangeListener {
        void onSelectChanged(int selectType, HashMap<String, String> selectData);
    }

}
