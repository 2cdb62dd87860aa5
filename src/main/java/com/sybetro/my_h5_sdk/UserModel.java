/*
 * Process-wide holder of the logged-in user's id, read by the game's login callback; the id stays
 * 0 until it is set.
 */
package com.sybetro.my_h5_sdk;

/**
 * 登录用户
 */
public class UserModel {
    private static UserModel instance;
    private int user_id;

    public static synchronized UserModel getInstance(){
        if(instance == null){
            instance = new UserModel();
        }
        return instance;
    }

    public int getUser_id(){
        return user_id;
    }

    public void setUser_id(int user_id){
        this.user_id = user_id;
    }
}
