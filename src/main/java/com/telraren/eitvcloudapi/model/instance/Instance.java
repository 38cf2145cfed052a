package com.telraren.eitvcloudapi.model.instance;

public class Instance {
}
