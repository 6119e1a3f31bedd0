// Stand-in for an AppsFlyer SDK-internal type: the attribution callback that AppsFlyerLib$4 implements.
package com.appsflyer;

import java.util.Map;

class t_2 {

    interface b_2 {
        void ˎ(Map<String, String> attribution);

        void ॱ(String error);
    }
}
