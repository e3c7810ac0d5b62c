/*
 * Nested feature block holding a title, a list of FeatureItem entries and two strings.
 */
package com.elvinex.live.finance.m131.data;

import com.elvinex.live.finance.m138.data.FeatureItem;

import java.util.List;

public class NewsFeature {
    public String title;
    public List<FeatureItem> data;
    public String nc;
    public String adkey;
}
