/*
 * Carries the data for one music menu item: identity, name, cover, hot and free markers, song
 * count, play count, publish date and a display mode. Every member is a plain getter/setter pair
 * with no checks. The class is Serializable, so instances can be passed in serialized form.
 */
package com.welnelix.umindsleep.entity;

import java.io.Serializable;

/**
 * 音乐相关数据的实体对象
 */
public class MusicMenuData implements Serializable {
  /**
   * id : 11
   * name : 舒眠疗法01
   * coverUrl : http://media.example/cover.jpg
   * isHot : 1
   */

  private String isFree; //整个音乐单开始的时候是否免费
  /**
   * Kept as a String, such as "1" in the sample, so checks must compare text, not numbers; isFree
   * and songNum are Strings in the same way.
   */
  private String isHot;
  private String name;

  private int id;
  private String coverUrl;

  private String menuName;      //一组音乐中的某一首音乐
  private String songNum;       //整个音乐单中有多少首歌
  private int playNum;

  /**
   * Explicitly 0, which equals the int default, so a freshly built or never-set instance reports
   * mode 0.
   */
  private int showMode = 0;     //这个页面显示item的模式

  private String publishDate;


  public String getIsFree() {
    return isFree;
  }

  public void setIsFree(String isFree) {
    this.isFree = isFree;
  }

  public String getIsHot() {
    return isHot;
  }

  public void setIsHot(String isHot) {
    this.isHot = isHot;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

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

  public String getPublishDate() {
    return publishDate;
  }

  public void setPublishDate(String publishDate) {
    this.publishDate = publishDate;
  }


  public int getShowMode() {
    return showMode;
  }

  public void setShowMode(int showMode) {
    this.showMode = showMode;
  }
}
