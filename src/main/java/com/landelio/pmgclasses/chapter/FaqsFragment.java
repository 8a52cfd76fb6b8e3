/*
 * Shows a list of FAQs, using a cached JSON copy from preferences when one exists and otherwise
 * fetching the list from the server with Volley. onViewCreated finds the list, then either parses
 * the "faqs_string" preference with Gson into a FaqResponse and hands its data to a FaqAdapter, or
 * calls loadFaqs. loadFaqs posts to the server, parses the reply the same way and fills the same
 * list, showing an error dialog on any failure. The fetched reply is not written to the
 * "faqs_string" preference here.
 */
package com.landelio.pmgclasses.chapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.adapters.FaqAdapter;
import com.landelio.pmgclasses.model.FaqResponse;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.Constants;
import com.landelio.pmgclasses.util.PrefsManager;
import com.google.gson.Gson;

public class FaqsFragment extends Fragment {
    private ListView listView;
    /**
     * Gives the fragment a new empty Bundle as its arguments; the bundle passed in is not read.
     */
    public static FaqsFragment newInstance(Bundle bundle) {
        FaqsFragment fragment = new FaqsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_faqs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listView must be set before either branch below, since both the cached path and the
        // network callback fill it.
        listView = (ListView) view.findViewById(R.id.lvFaqs);
        // Any non-null stored string takes the cached branch, and then no network request is made.
        if (PrefsManager.getInstance(getActivity()).getString("faqs_string") != null) {
            Gson gson = new Gson();
            FaqResponse response = gson.fromJson(PrefsManager.getInstance(getActivity()).getString("faqs_string"), FaqResponse.class);
            listView.setAdapter(new FaqAdapter(getActivity(), response.getData()));

        } else {
            loadFaqs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadFaqs() {
        // The request goes to the base URL with the fetch_faq_tb path appended, sent as a POST
        // with no body parameters set here.
        final String url = Constants.baseUrl + "fetch_faq_tb";
        Request<String> request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            FaqResponse faqResponse = gson.fromJson(response, FaqResponse.class);
                            // Only a status code equal to Constants.successCode fills the list;
                            // any other code, a Gson parse error or an exception while reading the
                            // response lands in the same "FAQs not found" dialog.
                            if (faqResponse.getStatusCode() == Constants.successCode) {
                                listView.setAdapter(new FaqAdapter(getActivity(), faqResponse.getData()));
                            } else {
                                AppUtils.showStatusDialog(getActivity(), Constants.errorCode, "FAQs not found");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showStatusDialog(getActivity(), Constants.errorCode, "FAQs not found");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts arrive here once the retry below has also failed.
                Log.e("Response : ", error.toString());
                AppUtils.showStatusDialog(getActivity(), Constants.errorCode, "FAQs not found");
            }
        });
        // 10000 ms timeout, one retry, backoff multiplier 1.0: Volley grows the timeout by timeout
        // times multiplier, so the retry waits 20000 ms, about 30 s in all.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // A new request queue is built on each call rather than shared.
        Volley.newRequestQueue(getActivity()).add(request);
    }
}
