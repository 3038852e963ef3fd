package net.dorrimex.getmefit.retrofit;

public class TextResponse {

    //region Class Variables
    private String text;

    //endregion


    //region Getters
    public String getText() {
        return text;
    }

    //endregion
}
