package com.talberel.pangoandroid.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyCheck.objects.GasBenefit;
import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.R;

/**
 * Shows a redeemed benefit to hand to the station: its title, its approval code and, when the pay
 * service gave one, its barcode picture.
 */
public class GasBenefitRedeemDialog extends PangoDialog
{
	public static GasBenefitRedeemDialog newInstance(GasBenefit benefit)
	{
		GasBenefitRedeemDialog fragment = new GasBenefitRedeemDialog();
		Bundle args = new Bundle();
		args.putSerializable("benefit", benefit);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		GasBenefit benefit = (GasBenefit) getArguments().getSerializable("benefit");
		ViewGroup root = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_gas_benefit_redeem, null);
		((TextView) root.findViewById(R.id.dialog_gas_benefit_redeem_title)).setText(benefit.getBenefitTitle());
		((TextView) root.findViewById(R.id.dialog_gas_benefit_redeem_code)).setText(benefit.getBenefitAuth());
		if (!TextUtils.isEmpty(benefit.getBenefitBarcode()))
		{
			Picasso.with(getActivity()).load(benefit.getBenefitBarcode())
					.into((ImageView) root.findViewById(R.id.dialog_gas_benefit_redeem_barcode));
		}
		return new AlertDialog.Builder(getActivity()).setView(root).setPositiveButton(android.R.string.ok, null).create();
	}

	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_mycheck_gas_benefit_redeem;
	}
}
