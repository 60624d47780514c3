package com.jaltavo.perpetualcalendar.bean.event;

/**
 * Asks the game page to open the game with this id (deep link calendar://app/gameDetail?id=).
 */
public class StartGameEvent {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
