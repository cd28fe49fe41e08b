/*
 * Lists the names of the entries directly inside a directory as RecordBean objects, one per name,
 * with no parent path attached. A directory that cannot be listed yields null rather than an empty
 * list, so callers must check for null.
 */
package com.welnelix.umindsleep.utils;

import com.welnelix.umindsleep.entity.RecordBean;

import java.io.File;
import java.util.ArrayList;

public class LocalRecordFiles {

    /**
     * Held as a field, so repeated calls on one instance append to the same list and return it
     * again.
     */
    private  ArrayList<RecordBean> localRecordBeen = new ArrayList<RecordBean>();
    public  ArrayList<RecordBean> getFilePath(String rootPath) {
        try {
            File file  = new File(rootPath);
            String[] names = file.list();
            if(names!=null){
                for (int i = 0; i < names.length; i++) {
                    RecordBean bean = new RecordBean();
                    bean.setPath(names[i]);
                    localRecordBeen.add(bean);
                }
                return localRecordBeen;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
