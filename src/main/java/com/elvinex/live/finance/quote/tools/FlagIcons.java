/*
 * Maps a quote code to an Android drawable id for its flag. It matches the code in one array and
 * takes the same index from a second, parallel array, with price_flag_defult when nothing matches.
 */
package com.elvinex.live.finance.quote.tools;

import com.elvinex.live.finance.R;

public class FlagIcons {
    public static int getFlagResource(String code){
        // Order is the contract: codes[i] pairs with ids[i], so adding or moving a code means
        // making the same change at the same index in ids. Both arrays hold 47 entries and are
        // rebuilt on every call.
        String[] codes = new String[]{
                "USD",
                "EURUSD",
                "GBPUSD",
                "USDJPY",
                "AUDUSD",
                "USDCHF",
                "USDCAD",
                "NZDUSD",
                "USDHKD",
                "USDSGD",
                "USDSEK",
                "USDRUB",
                "USDCNY",
                "EURGBP",
                "EURJPY",
                "USDNOK",
                "USDMXN",
                "AUDJPY",
                "GBPJPY",
                "EURCHF",
                "EURCAD",
                "GBPCAD",
                "GBPCHF",
                "AUDCAD",
                "AUDCHF",
                "CADJPY",
                "CHFJPY",
                "GBPAUD",
                "EURAUD",
                "EURNZD",
                "GBPNZD",
                "AUDNZD",
                "NZDJPY",
                "NZDCAD",
                "USDZAR",
                "NZDCHF",
                "CADCHF",
                "USDDKK",
                "USDTRY",
                "USDCNH",
                "CNYHKD",
                "EURCNY",
                "AUDCNY",
                "GBPCNY",
                "CNYJPY",
                "CADCNY",
                "BTCUSD"
        };

        // Example: "GBPUSD" sits at index 2 in codes, so the lookup returns ids[2],
        // price_flag_gbpusd.
        int[] ids = new int[]{
                R.drawable.price_flag_usd,
                R.drawable.price_flag_eurusd,
                R.drawable.price_flag_gbpusd,
                R.drawable.price_flag_usdjpy,
                R.drawable.price_flag_audusd,
                R.drawable.price_flag_usdchf,
                R.drawable.price_flag_usdcad,
                R.drawable.price_flag_nzdusd,
                R.drawable.price_flag_usdhkd,
                R.drawable.price_flag_usdsgd,
                R.drawable.price_flag_usdsek,
                R.drawable.price_flag_usdrub,
                R.drawable.price_flag_usdcny,
                R.drawable.price_flag_eurgbp,
                R.drawable.price_flag_eurjpy,
                R.drawable.price_flag_usdnok,
                R.drawable.price_flag_usdmxn,
                R.drawable.price_flag_audjpy,
                R.drawable.price_flag_gbpjpy,
                R.drawable.price_flag_eurchf,
                R.drawable.price_flag_eurcad,
                R.drawable.price_flag_gbpcad,
                R.drawable.price_flag_gbpchf,
                R.drawable.price_flag_audcad,
                R.drawable.price_flag_audchf,
                R.drawable.price_flag_cadjpy,
                R.drawable.price_flag_chfjpy,
                R.drawable.price_flag_gbpaud,
                R.drawable.price_flag_euraud,
                R.drawable.price_flag_eurnzd,
                R.drawable.price_flag_gbpnzd,
                R.drawable.price_flag_audnzd,
                R.drawable.price_flag_nzdjpy,
                R.drawable.price_flag_nzdcad,
                R.drawable.price_flag_usdzar,
                R.drawable.price_flag_nzdchf,
                R.drawable.price_flag_cadchf,
                R.drawable.price_flag_usddkk,
                R.drawable.price_flag_usdtry,
                R.drawable.price_flag_usdcny,
                R.drawable.price_flag_cnyhkd,
                R.drawable.price_flag_eurcny,
                R.drawable.price_flag_audcny,
                R.drawable.price_flag_gbpcny,
                R.drawable.price_flag_cnyjpy,
                R.drawable.price_flag_cadcny,
                R.drawable.price_flag_btcusd
        };

        // Returned for any code not in the list, because matching is exact. That includes a
        // lowercase or padded form such as "eurusd" or " EURUSD".
        int id = R.drawable.price_flag_defult;
        for(int i=0; i<codes.length; i++){
            // A null code throws NullPointerException, since equals is called on the argument.
            if(code.equals(codes[i])){
                // With equal lengths this check always passes. If ids were shorter, a match beyond
                // its end would keep the default and the loop would go on scanning.
                if(i<ids.length){
                    id = ids[i];
                    // Stops at the first match, so a code listed twice resolves to its earlier
                    // index.
                    break;
                }
            }
        }
        return id;
    }

}
