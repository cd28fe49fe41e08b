/*
 * Lists the entry names directly inside a directory and wraps each one in a LocalRingBean that
 * holds only the name, not the full path. Returns null when the path cannot be listed, for example
 * when it is missing, not a directory, or fails with an exception.
 */
package com.welnelix.umindsleep.utils;

import com.welnelix.umindsleep.entity.LocalRingBean;

import java.io.File;
import java.util.ArrayList;

public class LoadFilesToBean {

    /**
     * Because this list is a field, a second call on the same instance appends to the earlier
     * entries and returns the same list object.
     */
    private  ArrayList<LocalRingBean> localRingBean = new ArrayList<LocalRingBean>();
    public  ArrayList<LocalRingBean> getFilePath(String rootPath) {
        try {
            File file  = new File(rootPath);
            String[] names = file.list();
            if(names!=null){
                for (int i = 0; i < names.length; i++) {
                    LocalRingBean bean = new LocalRingBean();
                    bean.setPath(names[i]);
                    localRingBean.add(bean);
                }
                return localRingBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
