/*
 * Stand-in for Tinker's anti-preverify class, which no registry serves: an empty class, only
 * named by the app so that its classes refer to another dex.
 */
package tInKEr.pReVEnT.PrEVErIfIEd;

/**
 * Declares no members, so only its name exists.
 */
public class STuBCLaSS {
}
