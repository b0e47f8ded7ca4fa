/*
 * A message view that lists permissions above an approve control. inflateLayout inflates the
 * permissions layout under LorvivelTheme, and bindViews wires a PermissionsAdapter over a list it
 * creates empty. Tapping approve disables that control and forwards the click to the base class's
 * positiveClickListener.
 */
package com.lorvivel.dashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lorvivel.dashboard.view.widget.LorvivelMessageSpitter;
import com.lorvivel.sdk.object.Permission;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.wtf.PermissionsAdapter;

import java.util.ArrayList;

public class PermissionsMessageSpitter extends LorvivelMessageSpitter {

    private ArrayList<Permission> permissions;
    private View approveLayout;
    private PermissionsAdapter permissionsAdapter;

    public PermissionsMessageSpitter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PermissionsMessageSpitter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout() {
        // Wrapping the context applies LorvivelTheme to the inflated views whatever theme the host
        // uses.
        ContextThemeWrapper ctx = new ContextThemeWrapper(getContext(), R.style.LorvivelTheme);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .cloneInContext(ctx).inflate(R.layout.lorvivel_sdk_permissions_fragment, this);
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        approveLayout = findViewById(R.id.approve_layout);

        final ListView permissionsList = (ListView) findViewById(R.id.permissions_list);
        // The list starts empty, and the adapter is given this same list object.
        permissions = new ArrayList<>();
        permissionsAdapter = new PermissionsAdapter(getContext(),R.layout.lorvivel_sdk_permission_description_item,permissions);
        permissionsList.setAdapter(permissionsAdapter);

        approveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approve is disabled before the listener runs, so a second tap cannot fire it
                // again; with no listener the tap does nothing and approve stays enabled.
                if (positiveClickListener != null) {
                    approveLayout.setEnabled(false);
                    positiveClickListener.onClick(v);
                }
            }
        });
    }

}
