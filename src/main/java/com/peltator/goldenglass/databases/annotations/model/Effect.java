package com.peltator.goldenglass.databases.annotations.model;

/**
 * 效果/疗效: the type of Chrt.effect and TargetedTherapy.effect.
 * Nothing reads or writes its contents, so it holds none.
 */
public class Effect {
}
