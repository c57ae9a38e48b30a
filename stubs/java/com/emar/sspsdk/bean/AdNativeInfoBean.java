// Stand-in for the emar ad SDK's ad data bean (com.emar.sspsdk.bean.AdNativeInfoBean); it carries
// nothing here.
package com.emar.sspsdk.bean;

public class AdNativeInfoBean {
}
