package com.lorvivel.dashboard.fragment.login;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.lorvivel.dashboard.view.PermissionsMessageSpitter;
import com.lorvivel.networkproxy.data.response.AppMetadataResponse;
import com.lorvivel.networkproxy.data.response.AuthorizedAppData;
import com.lorvivel.sdk.callbacks.GetPermissionsRequestCallbacks;
import com.lorvivel.sdk.config.LorvivelConsts;
import com.lorvivel.sdk.object.BaseResponseData;
import com.lorvivel.sdk.object.Permission;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.wtf.AppMetadataCommand;
import com.lorvivel.wtf.AuthenticationConfig;
import com.lorvivel.wtf.AuthenticationTask;
import com.lorvivel.wtf.PermissionsManager;
import com.lorvivel.wtf.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The app that asks to sign the user in and the permissions it asks for; the user approves them or cancels.
 */
public class PermissionsFragment extends BaseLoginFragment {

    private PermissionsMessageSpitter spitter;
    private View progress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        spitter = new PermissionsMessageSpitter(requireActivity(), null);
        return spitter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progress = view.findViewById(R.id.lorvivel_sdk_progress);
        spitter.getPositiveButtn().setOnClickListener(v -> {
            if (loginHost.getAuthorizedApp() != null) {
                loginHost.showInitialFragment();
            }
        });
        view.findViewById(R.id.message_spitter_negative_btn).setOnClickListener(v -> loginHost.onLoginFailed(LorvivelConsts.ERROR_USER_CANCELED_AUTHENTICATION));
        setProgressVisible(true);
        fetchApp(getArguments().getString("com.lorvivel.android.EXTRA_APP_ID"));
    }

    private void fetchApp(final String appId) {
        new AppMetadataCommand(new AuthenticationTask(requireContext(), AuthenticationConfig.DEFAULT, Request.Method.GET, new ResponseCallback() {
            @Override
            public void onResultSuccess(BaseResponseData baseResponseData, Object containerMetadata) {
                AppMetadataResponse response = (AppMetadataResponse) baseResponseData;
                fetchPermissions(new AuthorizedAppData(response.name, appId, response.imageUrl, response.getPackageName(),
                        null, new ArrayList<Permission>()));
            }

            @Override
            public void onResultError(String errorMessage, Object containerMetadata) {
                loginHost.onLoginFailed(LorvivelConsts.ERROR_SERVER_ERROR);
            }
        }), appId).execute();
    }

    private void fetchPermissions(final AuthorizedAppData app) {
        new PermissionsManager(requireContext()).getPermissions(app.mAppId, new GetPermissionsRequestCallbacks.Stub() {
            @Override
            public void onSuccess(List<Permission> permissionList) throws RemoteException {
                if (!isAdded()) {
                    return;
                }
                app.mPermissions.addAll(permissionList);
                loginHost.setAuthorizedApp(app);
                ((TextView) spitter.findViewById(R.id.fragment_present_message_spitter_message_simple_mode_text_view))
                        .setText(getString(R.string.lorvivel_sdk_permissions_message, app.getName()));
                loadAppIcon();
                setPermissions(app.mPermissions);
            }

            @Override
            public void onFailure(Bundle bundle, int errorCode) throws RemoteException {
                loginHost.onLoginFailed(LorvivelConsts.ERROR_APP_PERMISSIONS);
            }
        });
    }

    /** Shows the permissions the app asks for. */
    @SuppressWarnings("unchecked")
    public void setPermissions(ArrayList<Permission> permissions) {
        ArrayAdapter<Permission> adapter = (ArrayAdapter<Permission>) ((ListView) spitter.findViewById(R.id.permissions_list)).getAdapter();
        if (adapter.getCount() > 0) {
            adapter.clear();
        }
        adapter.addAll(new ArrayList<>(permissions));
        setProgressVisible(false);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
            spitter.getPositiveButtn().setEnabled(!visible);
        }
    }

    /** The page takes no input. */
    @Override
    public boolean isInputValid() {
        return false;
    }
}
