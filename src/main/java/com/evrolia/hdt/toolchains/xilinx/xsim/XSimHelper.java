package com.evrolia.hdt.toolchains.xilinx.xsim;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.evrolia.hdt.shared.annotations.Nullable;
import com.evrolia.hdt.shared.librarymapping.Library;
import com.evrolia.hdt.shared.resource.HdlVersion;
import com.evrolia.hdt.toolchains.builder.ExternalCompilerCompileDirectoryManager;
import com.evrolia.hdt.toolchains.xilinx.XilinxPreferences;
import com.evrolia.hdt.toolchains.xilinx.XilinxToolchainHelper;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.eclipse.xtext.naming.QualifiedName;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;

@SuppressWarnings("all")
public class XSimHelper extends XilinxToolchainHelper {
  private final static String[] strings;

  public final static String XSIM;

  private final static Logger logger;

  public static int flowCounter;

  static {
    String[] decoded = new String[19];
    int count = decodeBlock(decoded, 0, "", '\u0005');
    decodeBlock(decoded, count, "", '\'');
    strings = decoded;
    XSIM = strings[11];
    logger = Logger.getLogger(XSimHelper.class);
  }

  /**
   * Decodes a block of length-prefixed chunks into the string table, starting at the given index.
   */
  private static int decodeBlock(String[] target, int count, String data, int chunkLength) {
    int position = -1;
    while (true) {
      position++;
      target[count++] = decode(data.substring(position, position + chunkLength));
      position += chunkLength;
      if (position >= data.length()) {
        return count;
      }
      chunkLength = data.charAt(position);
    }
  }

  private static String decode(String chunk) {
    char[] chars = chunk.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 7) {
      case 0:
        key = 137;
        break;
      case 1:
        key = 161;
        break;
      case 2:
        key = 29;
        break;
      case 3:
        key = 17;
        break;
      case 4:
        key = 122;
        break;
      case 5:
        key = 177;
        break;
      default:
        key = 125;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  @Inject
  private XilinxPreferences xilinxPreferences;

  @Override
  public String getToolchainName() {
    return XSIM;
  }

  @Override
  protected String getBinPath(String toolchainPath) {
    return getPath(toolchainPath, strings[18]);
  }
  
  @Override
  protected String getLibPath(String toolchainPath) {
    return getPath(toolchainPath, strings[14]);
  }

  @Override
  protected String getLMCPath(String toolchainPath) {
    return getPath(toolchainPath, strings[1]) + strings[15];
  }
  
  /**
   * Builds the VHDL compiler path for the given toolchain path
   */
  private String buildVhdlCompilerPath(String xilinxToolchainPath) {
    return getBinPath(xilinxToolchainPath) + strings[0] + getExtension();
  }

  public String getVhdlCompilerPath() {
    return buildVhdlCompilerPath(getXilinxToolchainPath());
  }
  
  /**
   * Builds the Verilog compiler path for the given toolchain path
   */
  private String buildVerilogCompilerPath(String xilinxToolchainPath) {
    return getBinPath(xilinxToolchainPath) + strings[4] + getExtension();
  }

  public String getVerilogCompilerPath() {
    return buildVerilogCompilerPath(getXilinxToolchainPath());
  }
  
  public String getXelabPath(String xilinxToolchainPath) {
    return getBinPath(xilinxToolchainPath) + strings[6] + getExtension();
  }

  public String getXelabPath() {
    return getXelabPath(getXilinxToolchainPath());
  }
  
  public String getXSimPath(String xilinxToolchainPath) {
    return getBinPath(xilinxToolchainPath) + strings[10] + getExtension();
  }

  public String getXSimPath() {
    return getXSimPath(getXilinxToolchainPath());
  }

  @Override
  protected String getXilinxToolchainPath() {
    return xilinxPreferences.getVivadoInstallationPathPreference();
  }

  public Set<String> validateInstallation(String xilinxToolchainPath) {
    Set<String> errors = Sets.newHashSet();
    String vhdlCompiler = buildVhdlCompilerPath(xilinxToolchainPath);
    if (!new File(vhdlCompiler).exists()) {
      errors.add(vhdlCompiler);
    }
    return errors;
  }

  public Set<String> validateInstallation(@Nullable File xilinxInstallation) {
    return xilinxInstallation == null ? validateInstallation(getXilinxToolchainPath()) : validateInstallation(xilinxInstallation.getPath());
  }

  /**
   * Deletes the compiled file of a design unit and reports the deletion on the console
   */
  public void deleteDesignUnit(QualifiedName qualifiedName, File hardwareResourceWorkingDir, MessageConsole console,
      IProgressMonitor monitor)
  {
    int counter = flowCounter;
    String library = qualifiedName.getFirstSegment();
    String unitName = qualifiedName.getSegment(1);
    File file = ExternalCompilerCompileDirectoryManager.makeChild(hardwareResourceWorkingDir,
        strings[13], library, unitName + strings[3]);
    if (file.exists()) {
      if (!file.delete()) {
        logger.error(strings[17] + file.getAbsolutePath());
      }
    }
    MessageConsoleStream out = console.newMessageStream();
    out.println(strings[2] + qualifiedName);
    try {
      out.close();
    } catch (IOException e) {
      logger.error(strings[16], e);
      if (counter != 0) {
        throw Exceptions.sneakyThrow(e);
      }
    }
  }

  /**
   * Runs the VHDL compiler on the given source files
   */
  public Iterable<String> xvhdl(IProject project, HdlVersion hdlVersion, Library library, List<URI> workspaceFileLocations, File compileDirectory,
      MessageConsole console, IProgressMonitor monitor)
  {
    List<String> command = createCompilerArgs(getVhdlCompilerPath(), library);
    Iterables.addAll(command, toArgumentList(workspaceFileLocations));
    return executeCompiler(compileDirectory, command, console, monitor);
  }

  public Iterable<String> xvlog(IProject project, HdlVersion hdlVersion, Library library, List<URI> workspaceFileLocations, File compileDirectory,
      MessageConsole console, IProgressMonitor monitor)
  {
    int counter = flowCounter;
    Preconditions.checkArgument(workspaceFileLocations.size() == 1);

    List<String> command = createCompilerArgs(getVerilogCompilerPath(), library);

    IFile source = getIFile(workspaceFileLocations.get(0), project);

    if (source != null) {
      String fileArgument = file2Argument(source);
      List<String> includePaths = getIncludePathArgument(project, source);
      Iterator<String> includePathIterator = includePaths.iterator();
      // with a set counter the first include path is taken without checking for one
      boolean skipCheck = false;
      if (counter != 0) {
        XilinxPreferences.traceEnabled = !XilinxPreferences.traceEnabled;
        skipCheck = true;
      }
      while (skipCheck || includePathIterator.hasNext()) {
        skipCheck = false;
        String includePath = includePathIterator.next();
        command.add(strings[9]);
        command.add(includePath);
      }
      command.add(fileArgument);
    }

    return executeCompiler(compileDirectory, command, console, monitor);
  }

  private List<String> createCompilerArgs(String pathToCompiler, Library library)
  {
    return CollectionLiterals.newArrayList(pathToCompiler, strings[12], library.getLibraryName());
  }

  public static String getExtension() {
    return System.getProperty(strings[7]).toLowerCase().contains(strings[5]) ? strings[8] : "";
  }

}
