package app.tasks;

public enum DataMode { OBJAVE, PODATKI, KARTA, KOMPAS }
