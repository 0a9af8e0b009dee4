/*
 * Shows the terms and privacy page as collapsible sections: ten text blocks start hidden, and nine
 * buttons each toggle their section's visibility. onCreateView must run before any click, because
 * it both finds the views and registers the fragment as the single click listener for all nine
 * buttons.
 */
package com.ce.rentclub;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class PrivacyPolicyFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Nine toggle buttons for ten text sections: ppbtn1 controls both pptv1 and pptv2, and each
	 * later button ppbtnN controls pptvN+1 (for example ppbtn5 controls pptv6).
	 */
	Button ppbtn1,ppbtn2,ppbtn3,ppbtn4,ppbtn5,ppbtn6,ppbtn7,ppbtn8,ppbtn9; 
	TextView pptv1,pptv2,pptv3,pptv4,pptv5,pptv6,pptv7,pptv8,pptv9,pptv10;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the root of privacy_policy are not
		// resolved against the container.
		View v = inflater.inflate(R.layout.privacy_policy, null);
		
		pptv1 = (TextView) v.findViewById(R.id.pptv1);
		pptv2 = (TextView) v.findViewById(R.id.pptv2);
		pptv3 = (TextView) v.findViewById(R.id.pptv3);
		pptv4 = (TextView) v.findViewById(R.id.pptv4);
		pptv5 = (TextView) v.findViewById(R.id.pptv5);
		pptv6 = (TextView) v.findViewById(R.id.pptv6);
		pptv7 = (TextView) v.findViewById(R.id.pptv7);
		pptv8 = (TextView) v.findViewById(R.id.pptv8);
		pptv9 = (TextView) v.findViewById(R.id.pptv9);
		pptv10 =(TextView) v.findViewById(R.id.pptv10);
		// All sections start collapsed, so only the buttons are visible when the page opens.
		pptv1.setVisibility(View.GONE);
		pptv2.setVisibility(View.GONE);
		pptv3.setVisibility(View.GONE);
		pptv4.setVisibility(View.GONE);
		pptv5.setVisibility(View.GONE);
		pptv6.setVisibility(View.GONE);
		pptv7.setVisibility(View.GONE);
		pptv8.setVisibility(View.GONE);
		pptv9.setVisibility(View.GONE);
		pptv10.setVisibility(View.GONE);
		ppbtn1 = (Button) v.findViewById(R.id.ppbtn1);
		ppbtn2 = (Button) v.findViewById(R.id.ppbtn2);
		ppbtn3 = (Button) v.findViewById(R.id.ppbtn3);
		ppbtn4 = (Button) v.findViewById(R.id.ppbtn4);
		ppbtn5 = (Button) v.findViewById(R.id.ppbtn5);
		ppbtn6 = (Button) v.findViewById(R.id.ppbtn6);
		ppbtn7 = (Button) v.findViewById(R.id.ppbtn7);
		ppbtn8 = (Button) v.findViewById(R.id.ppbtn8);
		ppbtn9 = (Button) v.findViewById(R.id.ppbtn9);
		// The fragment itself is the one listener for all nine buttons; onClick tells them apart
		// by view id.
		ppbtn1.setOnClickListener(this);
		ppbtn2.setOnClickListener(this);
		ppbtn3.setOnClickListener(this);
		ppbtn4.setOnClickListener(this);
		ppbtn5.setOnClickListener(this);
		ppbtn6.setOnClickListener(this);
		ppbtn7.setOnClickListener(this);
		ppbtn8.setOnClickListener(this);
		ppbtn9.setOnClickListener(this);
		return v;
	}

	
	@Override
	public void onClick(final View v) {
		// Each case flips its section between GONE and VISIBLE, so two taps return it to its
		// starting state.
		switch(v.getId()){
		case R.id.ppbtn1:
			// isShown is true only when the view and all its ancestors are visible, so on a
			// displayed page it reflects this section's own visibility.
			if (pptv1 .isShown()) { 
				pptv1.setVisibility(View.GONE); 
			} else { 
				pptv1.setVisibility(View.VISIBLE); 
			}
			// The first button also flips the second section, and no other button touches either
			// one, so pptv1 and pptv2 always open and close together.
			if (pptv2 .isShown()) { 
				pptv2.setVisibility(View.GONE); 
			} else { 
				pptv2.setVisibility(View.VISIBLE); 
			}
			break;
		case R.id.ppbtn2:
			if (pptv3 .isShown()) { 
				pptv3.setVisibility(View.GONE); 
			} else { 
				pptv3.setVisibility(View.VISIBLE); 
			}
			break;
		case R.id.ppbtn3:
			if (pptv4 .isShown()) { 
				pptv4.setVisibility(View.GONE); 
			} else { 
				pptv4.setVisibility(View.VISIBLE); 
			}
			break;
		case R.id.ppbtn4:
			if (pptv5 .isShown()) { 
				pptv5.setVisibility(View.GONE); 
			} else { 
				pptv5.setVisibility(View.VISIBLE); 
			}
			break;
		case R.id.ppbtn5:
			if (pptv6 .isShown()) { 
				pptv6.setVisibility(View.GONE); 
			} else { 
				pptv6.setVisibility(View.VISIBLE); 
			}
			break;
		case R.id.ppbtn6:
			if (pptv7 .isShown()) { 
				pptv7.setVisibility(View.GONE); 
			} else { 
				pptv7.setVisibility(View.VISIBLE); 
			}
			break;
		case R.id.ppbtn7:
			if (pptv8 .isShown()) { 
				pptv8.setVisibility(View.GONE); 
			} else { 
				pptv8.setVisibility(View.VISIBLE); 
			}
			break;
		case R.id.ppbtn8:
			if (pptv9 .isShown()) { 
				pptv9.setVisibility(View.GONE); 
			} else { 
				pptv9.setVisibility(View.VISIBLE); 
			}
			break;
		case R.id.ppbtn9:
			if (pptv10 .isShown()) { 
				pptv10.setVisibility(View.GONE); 
			} else { 
				pptv10.setVisibility(View.VISIBLE); 
			}
			break;
		}
	}
	
}
