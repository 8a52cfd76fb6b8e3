package com.landelio.pmgclasses.chapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import c.a.a.p;
import c.a.a.u;
import c.a.a.w.o;

import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.adapters.FaqAdapter;
import com.landelio.pmgclasses.model.FaqResponse;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.Constants;
import com.landelio.pmgclasses.util.PrefsManager;
import com.google.gson.Gson;

public class FaqsFragment extends Fragment {
    private ListView listView;
    public static FaqsFragment newInstance(Bundle bundle) {
        FaqsFragment fragment = new FaqsFragment();
        Bundle args = new Bundle();

        fragment.m(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_faqs, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.lvFaqs);
        if (PrefsManager.getInstance(f()).getString2("faqs_string") != null) {
            Gson gson = new Gson();
            FaqResponse response = gson.fromJson(PrefsManager.getInstance(f()).getString2("faqs_string"), FaqResponse.class);
            listView.setAdapter(new FaqAdapter(f(), response.getData()));

        } else {
            loadFaqs();
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    public void loadFaqs() {
        final String url = "https://api.example/apiv2/fetch_faq_tb";
        c.a.a.n<String> request = new c.a.a.w.n(1, url,
                new p.b_2<String>() {
                    @Override
                    public void a(String response) {
                        try {
                            Gson gson = new Gson();
                            FaqResponse faqResponse = gson.fromJson(response, FaqResponse.class);
                            if (faqResponse.getStatusCode() == Constants.successCode) {
                                listView.setAdapter(new FaqAdapter(f(), faqResponse.getData()));
                            } else {
                                AppUtils.showStatusDialog(f(), Constants.errorCode, "FAQs not found");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new p.a_2() {
            @Override
            public void a(u error) {
                Log.e("Response : ", error.toString());
            }
        });
        request.a(new c.a.a.e_2(10000, 1, 1.0f));
        o.a(f()).a(request);
    }
}
