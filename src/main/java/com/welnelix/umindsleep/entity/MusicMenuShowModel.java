/*
 * Holds a display-ready subset of a music menu: id, cover, name, song count and play count, plus a
 * played flag. The shared fields have the same types as in MusicMenuData, so values copy across
 * with no conversion.
 */
package com.welnelix.umindsleep.entity;

import java.io.Serializable;

/**
 * <p>用来显示的 MusicMenuShowModel<p/>
 * <p>该类不用于数据网络请求回来的传递，方便用户的展示
 * <p/>
 */
public class MusicMenuShowModel implements Serializable {

  private int id;               //该组音乐的id
  private String coverUrl;      //该组音乐的封面
  private String menuName;      //一组音乐中的某一首音乐
  private String songNum;       //整个音乐单中有多少首歌
  private int playNum;
  /**
   * Defaults to false, so a newly made model counts as not playing until setFlag(true) is called.
   */
  private boolean flag;         //该首音乐是否播放

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }


  public String getMenuName() {
    return menuName;
  }

  public void setMenuName(String menuName) {
    this.menuName = menuName;
  }

  public String getSongNum() {
    return songNum;
  }

  public void setSongNum(String songNum) {
    this.songNum = songNum;
  }

  public int getPlayNum() {
    return playNum;
  }

  public void setPlayNum(int playNum) {
    this.playNum = playNum;
  }

  public boolean isFlag() {
    return flag;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }
}
