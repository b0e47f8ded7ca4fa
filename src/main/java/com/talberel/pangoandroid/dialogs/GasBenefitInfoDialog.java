package com.talberel.pangoandroid.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MyCheck.objects.GasBenefit;
import com.talberel.pangoandroid.R;

/**
 * Shows a gas station's benefit (its title and description) and offers to redeem it; the listener
 * is handed the benefit's and its business's ids.
 */
public class GasBenefitInfoDialog extends PangoDialog
{
	private IGasBenefitInfo mListener;

	public interface IGasBenefitInfo
	{
		void onBenefitRedeem(int benefitId, int businessId);
	}

	public static GasBenefitInfoDialog newInstance(GasBenefit benefit, IGasBenefitInfo listener)
	{
		GasBenefitInfoDialog fragment = new GasBenefitInfoDialog();
		Bundle args = new Bundle();
		args.putSerializable("benefit", benefit);
		fragment.setArguments(args);
		fragment.mListener = listener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final GasBenefit benefit = (GasBenefit) getArguments().getSerializable("benefit");
		ViewGroup root = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_gas_benefit_info, null);
		((TextView) root.findViewById(R.id.dialog_gas_benefit_info_title)).setText(benefit.getBenefitTitle());
		((TextView) root.findViewById(R.id.dialog_gas_benefit_info_description)).setText(benefit.getBenefitDescription());

		return new AlertDialog.Builder(getActivity()).setView(root)
				.setPositiveButton(R.string.gas_benefit_redeem, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (mListener != null)
						{
							mListener.onBenefitRedeem(benefit.getBenefitId(), benefit.getBenefitBusinessId());
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_mycheck_gas_benefit_info;
	}
}
